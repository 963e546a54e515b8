#!/usr/bin/env python3
"""Stand-in hosts for the tests and the start command: one HTTP server on loopback, one module per host.

A request for /<host>/<rest> goes to stubs/<host>.py, which declares
    ROUTES = [("GET", r"regex over <rest>", handler), ...]
and handler(req, *groups) returns a dict or list (sent as JSON), or (status, body) / (status, body, headers)
with body as str, bytes, dict or list. req has method, path, query (dict of first values), headers, body
(bytes), json() and form(). Each module keeps its own small data in memory.

usage: server.py [port]   (0 picks a free port; prints "ready <port>" once listening)
"""
import importlib, json, os, re, sys, threading, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
_modules = {}
_lock = threading.Lock()


def module(host):
    with _lock:
        if host not in _modules:
            try:
                _modules[host] = importlib.import_module(host)
            except ImportError:
                _modules[host] = None
        return _modules[host]


class Request:
    def __init__(self, handler, rest, query, body):
        self.method = handler.command
        self.path = rest
        self.query = {k: v[0] for k, v in query.items()}
        self.headers = handler.headers
        self.body = body
        self.base = "http://%s/%s" % (handler.headers.get("Host", "127.0.0.1"), handler.path.split("/")[1])

    def json(self):
        return json.loads(self.body or b"{}")

    def form(self):
        return {k: v[0] for k, v in urllib.parse.parse_qs(self.body.decode()).items()}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def handle_any(self):
        url = urllib.parse.urlsplit(self.path)
        parts = url.path.split("/", 2)
        host, rest = parts[1], (parts[2] if len(parts) > 2 else "")
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        mod = module(host) if re.fullmatch(r"\w+", host or "") else None
        result = (404, {"error": "no such host"})
        if mod is not None:
            result = (404, {"error": "no such path"})
            for method, pattern, fn in mod.ROUTES:
                m = re.fullmatch(pattern, rest)
                if m and method == self.command:
                    result = fn(Request(self, rest, urllib.parse.parse_qs(url.query), body), *m.groups())
                    break
        self.send(result)

    def send(self, result):
        status, headers = 200, {}
        if isinstance(result, tuple):
            status, result, headers = result[0], result[1], (dict(result[2]) if len(result) > 2 else {})
        if isinstance(result, (dict, list)):
            data = json.dumps(result).encode()
            headers.setdefault("Content-Type", "application/json")
        elif isinstance(result, str):
            data = result.encode()
            headers.setdefault("Content-Type", "text/plain; charset=utf-8")
        else:
            data = result or b""
        self.send_response(status)
        for k, v in headers.items():
            self.send_header(k, v)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            try:
                self.wfile.write(data)
            except ConnectionError:  # a player hangs up once it has read what it plays of a large file
                self.close_connection = True

    do_GET = do_POST = do_PUT = do_DELETE = do_PATCH = do_HEAD = handle_any


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("ready %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
