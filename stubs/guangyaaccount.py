"""Stand-in for Guangya's account host (host "guangyaaccount", openapi-account.guangyapan.com): the
device-code sign-in as a plain stand-in. device/code hands out a device code and a user code; the
token poll answers authorization_pending until the verification page (device/verify) was opened for
that user code, then issues a token pair once. Refresh tokens rotate; unknown ones are invalid_grant."""
import secrets, threading

_lock = threading.Lock()
DEVICES = {}     # device_code -> {"user_code", "confirmed"}
ACCESS = set()   # access tokens issued; stubs/guangya.py accepts these
REFRESH = set()
EXPIRES_IN = 7200


def device_code(req):
    body = req.json()
    if not body.get("client_id"):
        return 400, {"error": "invalid_client"}
    code, user = secrets.token_hex(10), secrets.token_hex(3).upper()
    with _lock:
        DEVICES[code] = {"user_code": user, "confirmed": False}
    page = "%s/v1/auth/device/verify?user_code=%s" % (req.base, user)
    return {"device_code": code, "user_code": user, "expires_in": 300, "interval": 1,
            "verification_url": req.base + "/v1/auth/device/verify", "verification_uri_complete": page}


def verify(req):
    with _lock:
        for device in DEVICES.values():
            if device["user_code"] == req.query.get("user_code"):
                device["confirmed"] = True
                return 200, "<html><body>Device confirmed</body></html>", {"Content-Type": "text/html"}
    return 404, "<html><body>Unknown code</body></html>", {"Content-Type": "text/html"}


def _pair():
    access, refresh = "ga-" + secrets.token_hex(12), "gr-" + secrets.token_hex(12)
    ACCESS.add(access)
    REFRESH.add(refresh)
    return {"access_token": access, "refresh_token": refresh, "expires_in": EXPIRES_IN, "token_type": "Bearer"}


def token(req):
    body = req.json()
    grant = body.get("grant_type", "")
    with _lock:
        if grant.endswith("device_code"):
            device = DEVICES.get(body.get("device_code"))
            if device is None:
                return {"error": "expired_token"}
            if not device["confirmed"]:
                return {"error": "authorization_pending"}
            del DEVICES[body["device_code"]]
            return _pair()
        if grant == "refresh_token" and body.get("refresh_token") in REFRESH:
            REFRESH.discard(body["refresh_token"])
            return _pair()
    return {"error": "invalid_grant"}


ROUTES = [
    ("POST", r"v1/auth/device/code", device_code),
    ("GET", r"v1/auth/device/verify", verify),
    ("POST", r"v1/auth/token", token),
]
