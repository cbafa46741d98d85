package app.security2;

/** A beacon or crash request: the url and its payload lines. */
public final class HttpRequest {
    public Object url;
    public Object payloads;
}
