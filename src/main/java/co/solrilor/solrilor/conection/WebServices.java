/*
 * Builds the web service and image URLs the app uses as constants. Each service URL joins a
 * scheme, a host and an optional port to a fixed path, and each of the three parts is read once
 * from a system property with a fallback. Because the fields are static final, the properties are
 * read when the class is first initialised. Setting them after that has no effect on the URLs.
 */
package co.solrilor.solrilor.conection;

/**
 * This class contains webservices constants, over https. The system properties solrilor.ws.ip,
 * solrilor.ws.port and solrilor.ws.scheme point them at another host, port and scheme.
 */
public class WebServices {
    /**
     * Defaults to https. The "://" separator is always appended, so the property should hold only
     * the scheme name, such as http.
     */
    private static final String PROTOCOLO=System.getProperty("solrilor.ws.scheme", "https")+"://";
    private static final String IP=System.getProperty("solrilor.ws.ip", "ws.travelapp.example");
    private static final String PUERTO_HOST=System.getProperty("solrilor.ws.port", "").isEmpty() ? "" :
            ":"+System.getProperty("solrilor.ws.port");

    /**
     * URLs ending in a query key, such as ?User= or ?Cod=, expect the caller to append the value;
     * the others are used as they are.
     */
    public static final String WSConsultaFavorito = PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/consulta_favorito.php?User=";
    public static final String WSConsultarUsuario=PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/consultar_usuario.php?user=";
    public static final String WSRegistrarUsuario= PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/registrar.php";
    public static final String WSConsultarRequisitos= PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/consultar_requisitos.php?Cod=";
    public static final String WS_GetMarkers= PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/ws_getmarkers.php";
    public static final String WS_GetMarkersNearMe= PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/ws_getmarkersnearme.php";
    public static final String WSGetReviews=PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/consultar_valoraciones.php";
    public static final String WSNewReview=PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/new_review.php";
    public static final String WSGetCities=PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/ws_getcities.php";
    public static final String WSGetSports=PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/ws_getsports.php";

    /**
     * These three URLs sit under /php instead of /webservices on the same host.
     */
    public static final String WS_RemeberPass=PROTOCOLO+IP+PUERTO_HOST+
            "/php/ws_rememberpass.php?email=";
    public static final String WSReservar= PROTOCOLO+IP+PUERTO_HOST+
            "/php/crear_reserva.php";
    public static final String RecuperarClave= PROTOCOLO+IP+
            PUERTO_HOST+"/php/recuperar_clave.php?email=";

    public static final String WSAgregarFavorito = PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/crear_favorito.php?email=";
    public static final String WSBorrarFavorito = PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/borrar_favorito.php?email=";
    public static final String WSConsultarMarcador = PROTOCOLO+IP+PUERTO_HOST+
            "/webservices/consultar_marcador.php?Cod=";

    /**
     * The image base URLs are fixed strings and do not follow the scheme, host or port properties.
     */
    public static final String ImagenesMarcadores= "https://travelapp.example/data-store/multimedia/";
    public static final String ImagenesCiudades= "https://travelapp.example/data-store/cities/";
    public static final String ImagenesTiposMarcadores="https://travelapp.example/data-store/categories/";

}
