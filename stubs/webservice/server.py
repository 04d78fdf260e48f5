#!/usr/bin/env python3
"""Stand-in for the app's PHP web service, which can't be had here (see README.md).

Serves every path the app calls on 127.0.0.1 at the given port, from the data file beside it
(or the one given): python3 stubs/webservice/server.py PORT [DATA_FILE]. GET query and POST form
parameters are read as the app sends them; answers are JSON with the field names the app reads.
New reviews and reservations are kept in memory, so later reads see them.
"""
import datetime
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
LISTED = ('MarCod', 'MarNom', 'TipMarCod', 'CatCod', 'CiuCod', 'MarLat', 'MarLon', 'MarIma', 'MarVal')
DETAIL = ('MarVal', 'EmpCor', 'EmpNom', 'EmpDir', 'EmpTel', 'EmpUrl', 'MarDes', 'MarDesEsp')
reservations = []


def place(code):
    """The place of that code; an unknown one is answered with 404."""
    return [p for p in DATA['places'] if p['MarCod'] == int(code)][0]


def listed(p, **extra):
    return dict({k: p[k] for k in LISTED}, **extra)


def distance_km(lat1, lon1, lat2, lon2):
    """Great-circle distance (haversine) on a sphere of the Earth's mean radius."""
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2
    return 2 * 6371.0 * math.asin(math.sqrt(a))


def markers(q):
    city, tip = int(q.get('city', 0)), int(q.get('tip', 0))
    return [listed(p) for p in DATA['places'] if city in (0, p['CiuCod']) and tip in (0, p['TipMarCod'])]


def markers_near(q):
    lat, lon, km = float(q['lat']), float(q['lon']), float(q['km'])
    found = [(distance_km(lat, lon, p['MarLat'], p['MarLon']), p) for p in DATA['places']]
    return [listed(p, Distance=round(d, 2)) for d, p in found if d <= km]


def detail(q):
    p = place(q['Cod'])
    row = {k: p[k] for k in DETAIL}
    row['Cantidad'] = len(p['images'])
    row.update((str(i + 1), image) for i, image in enumerate(p['images']))
    return [row]


def new_review(q):
    review = {'UsuNom': q['UsuNom'], 'ValMes': q['ValMes'], 'ValCal': int(q['ValCal']),
              'ValFec': datetime.date.today().isoformat()}
    place(q['Cod'])['reviews'].append(review)
    return review


def reserve(q):
    reservations.append(q)
    return {'ResCod': len(reservations)}


ROUTES = {
    'ws_getcities.php': lambda q: DATA['cities'],
    'ws_getsports.php': lambda q: DATA['sports'],
    'ws_getmarkers.php': markers,
    'ws_getmarkersnearme.php': markers_near,
    'consultar_marcador.php': detail,
    'consultar_requisitos.php': lambda q: place(q['Cod'])['tips'],
    'consultar_valoraciones.php': lambda q: place(q['Cod'])['reviews'],
    'new_review.php': new_review,
    'crear_reserva.php': reserve,
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, form):
        url = urlparse(self.path)
        route = ROUTES.get(url.path.rsplit('/', 1)[-1])
        if route is None:
            self.send_error(404)
            return
        try:
            body = json.dumps(route(dict(parse_qsl(url.query), **form))).encode()
        except LookupError:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer({})

    def do_POST(self):
        length = int(self.headers.get('Content-Length', 0))
        self.answer(dict(parse_qsl(self.rfile.read(length).decode('utf-8'))))


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
