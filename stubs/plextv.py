"""Plain stand-in for plex.tv sign-in and server discovery.

A PIN is signed in as soon as it is checked once; its token is the one stubs/plex.py accepts, and
the one resource it lists is that local Plex server (reached through this same stub server).
"""
import itertools

import plex

PINS = {}
_ids = itertools.count(1000)
ACCOUNT = {"id": 424242, "username": "plexdemo", "email": "plexdemo@example.invalid", "title": "plexdemo"}


def create_pin(req):
    pin_id = next(_ids)
    PINS[pin_id] = {"id": pin_id, "code": "ST%04d" % pin_id, "expiresIn": 900, "authToken": None,
                    "clientIdentifier": req.headers.get("X-Plex-Client-Identifier")}
    return 201, PINS[pin_id]


def check_pin(req, pin_id):
    pin = PINS.get(int(pin_id))
    if pin is None:
        return 404, {"errors": [{"code": 1020, "message": "Code not found or expired"}]}
    answer = dict(pin)
    pin["authToken"] = plex.TOKEN   # signed in from the next check on
    return answer


def user(req):
    if req.headers.get("X-Plex-Token") != plex.TOKEN:
        return 401, {"errors": [{"code": 1001, "message": "User could not be authenticated"}]}
    return ACCOUNT


def resources(req):
    if req.headers.get("X-Plex-Token") != plex.TOKEN:
        return 401, {"errors": [{"code": 1001, "message": "User could not be authenticated"}]}
    host = req.headers.get("Host", "127.0.0.1")
    address, _, port = host.partition(":")
    return [{"name": "Stub Plex", "product": "Plex Media Server", "provides": "server",
             "clientIdentifier": plex.MACHINE_ID, "owned": True, "presence": True,
             "connections": [{"protocol": "http", "address": address, "port": int(port or 80),
                              "uri": "http://%s/plex" % host, "local": True, "relay": False}]},
            {"name": "Phone", "product": "Plex for Android", "provides": "player", "clientIdentifier": "phone-1",
             "presence": True, "connections": []}]


ROUTES = [
    ("POST", r"api/v2/pins", create_pin),
    ("GET", r"api/v2/pins/(\d+)", check_pin),
    ("GET", r"api/v2/user", user),
    ("GET", r"api/v2/resources", resources),
]
