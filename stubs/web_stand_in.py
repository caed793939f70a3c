#!/usr/bin/env python3
"""Stand-in for the outside web hosts the program reaches over HTTP(S): the online records
service, the map exchange sites and any other address (a map's music URL, for one).

It is not those sites. It is an HTTP proxy on 127.0.0.1: the program is pointed at it with the
JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, the same for https.*),
so no request leaves this machine. Each request is routed by its host to a handler module of
this folder (HOSTS below); a host with no handler is served from the --files folder (path ->
file). HTTPS comes in as CONNECT: the tunnel is ended here with a certificate made at start
(openssl) and written, with a trust store for -Djavax.net.ssl.trustStore, to --tls-dir.

    python3 stubs/web_stand_in.py --port 8088 --files DIR [--tls-dir DIR]
"""
import argparse, importlib, os, socket, ssl, subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))

# host (without port) -> module of this folder with handle(method, url, headers, body)
# returning (status, content_type, body_bytes)
HOSTS = {}


def register(module, *hosts):
    for h in hosts:
        HOSTS[h] = module


def load_handlers():
    for name in ("records_service", "exchange"):
        try:
            mod = importlib.import_module(name)
        except ImportError:
            continue
        register(mod, *mod.HOSTS)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    files = "."
    tls = None
    tunnel_host = None

    def log_message(self, fmt, *args):
        sys.stderr.write("web_stand_in: " + (fmt % args) + "\n")

    def do_CONNECT(self):
        host = self.path.split(":")[0]
        self.send_response(200, "Connection established")
        self.end_headers()
        self.wfile.flush()
        conn = self.tls.wrap_socket(self.connection, server_side=True)
        h = Handler.__new__(Handler)
        h.tunnel_host = host
        try:
            BaseHTTPRequestHandler.__init__(h, conn, self.client_address, self.server)
        except (ssl.SSLError, OSError):
            pass
        self.close_connection = True

    def answer(self, method):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        url = self.path
        if not url.startswith("http"):
            scheme = "https" if self.tunnel_host else "http"
            url = "%s://%s%s" % (scheme, self.tunnel_host or self.headers.get("Host", "localhost"), url)
        host = urlsplit(url).hostname or ""
        mod = HOSTS.get(host)
        if mod is not None:
            status, ctype, data = mod.handle(method, url, self.headers, body)
        else:
            status, ctype, data = self.static(urlsplit(url).path)
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if method != "HEAD":
            self.wfile.write(data)

    def static(self, path):
        f = os.path.realpath(os.path.join(self.files, path.lstrip("/")))
        if f.startswith(os.path.realpath(self.files)) and os.path.isfile(f):
            with open(f, "rb") as fh:
                return 200, "application/octet-stream", fh.read()
        return 404, "text/plain", b"not found"

    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")

    def do_HEAD(self):
        self.answer("HEAD")


def make_tls(tls_dir):
    os.makedirs(tls_dir, exist_ok=True)
    key, crt = os.path.join(tls_dir, "key.pem"), os.path.join(tls_dir, "cert.pem")
    store = os.path.join(tls_dir, "truststore.jks")
    hosts = [h for h, m in HOSTS.items()] or ["localhost"]
    san = ",".join("DNS:" + h for h in hosts)
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2",
                    "-subj", "/CN=stand-in", "-addext", "subjectAltName=" + san,
                    "-keyout", key, "-out", crt], check=True, capture_output=True)
    if os.path.exists(store):
        os.remove(store)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stand-in", "-file", crt,
                    "-keystore", store, "-storepass", "changeit"], check=True, capture_output=True)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(crt, key)
    return ctx


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=8088)
    ap.add_argument("--files", default=".")
    ap.add_argument("--tls-dir", default=None)
    a = ap.parse_args()
    load_handlers()
    Handler.files = a.files
    if a.tls_dir:
        Handler.tls = make_tls(a.tls_dir)
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    print("web_stand_in: listening on 127.0.0.1:%d" % srv.server_address[1], flush=True)
    srv.serve_forever()


if __name__ == "__main__":
    main()
