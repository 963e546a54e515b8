"""Stand-in for Baidu's open platform OAuth (host "baiduopenapi", openapi.baidu.com): a plain sign-in
stand-in. authorize hands any client a one-time code, and the request's state, on its redirect URI; token
turns the code, or a refresh token, into a new token pair (refresh tokens rotate); anything unknown is
invalid_grant."""
import secrets, threading, urllib.parse

_lock = threading.Lock()
CODES = set()
ACCESS = set()      # access tokens issued; stubs/baidupan.py accepts these
REFRESH = set()
EXPIRES_IN = 2592000


def authorize(req):
    code = secrets.token_hex(8)
    with _lock:
        CODES.add(code)
    target = req.query.get("redirect_uri", "")
    sep = "&" if "?" in target else "?"
    params = {"code": code, **({"state": req.query["state"]} if "state" in req.query else {})}
    return 302, "", {"Location": target + sep + urllib.parse.urlencode(params)}


def _pair():
    access, refresh = "ba-" + secrets.token_hex(12), "br-" + secrets.token_hex(12)
    ACCESS.add(access)
    REFRESH.add(refresh)
    return {"access_token": access, "refresh_token": refresh, "expires_in": EXPIRES_IN, "scope": "basic netdisk"}


def token(req):
    q = req.query
    if not q.get("client_id") or not q.get("client_secret"):
        return 401, {"error": "invalid_client", "error_description": "unknown client"}
    with _lock:
        if q.get("grant_type") == "authorization_code" and q.get("code") in CODES:
            CODES.discard(q["code"])
            return _pair()
        if q.get("grant_type") == "refresh_token" and q.get("refresh_token") in REFRESH:
            REFRESH.discard(q["refresh_token"])
            return _pair()
    return 400, {"error": "invalid_grant", "error_description": "code or refresh token not valid"}


ROUTES = [
    ("GET", r"oauth/2\.0/authorize", authorize),
    ("GET", r"oauth/2\.0/token", token),
]
