"""Backend area: the 123pan endpoints the app's backend brokers (api/cloud/pan123/*), over a small 123pan
drive of its own. Every call needs the app account's bearer token; bindings are kept per token.
Sign-in to 123pan is a plain stand-in: oauth/session hands out a state and an authorize page on this
host; that page consents at once and redirects to oauth/callback, which binds the drive; oauth/status
then answers "completed" with the binding ("pending" before, "expired" for an unknown state). Play URLs point at this host's media/<fileId>,
which serves the file's bytes (ranges included) while the link lives (LINK_LIFE); the backend hands the same
link out again for CACHE_LIFE unless the request asks forceRefresh, so a client must refresh a link that dies."""
import datetime, secrets, threading, time

import drivefile

_lock = threading.Lock()
STATES = {}     # state -> {"token", "done"}
BINDINGS = {}   # bearer token -> binding dict
DRIVE = {  # fileId -> (parentFileId, name, folder, size)
    "100": ("0", "Movies", True, 0),
    "101": ("100", "The.Movie.2010.1080p.mkv", False, 104920000),
    "102": ("100", "Sintel.2010.720p.mp4", False, 105330000),
    "200": ("0", "Shows", True, 0),
    "201": ("200", "Dark.Hollow.S01E01.mkv", False, 105270000),
    "300": ("0", "readme.txt", False, 50),
}
# The videos are 3 seconds long, then zeros up to their size (stubs/drivefile.py: only their heads are kept).
CONTENT = {fid: drivefile.wav(3, size) if name.endswith((".mkv", ".mp4")) else bytes((i * 7 + int(fid)) % 256 for i in range(size))
           for fid, (_, name, folder, size) in DRIVE.items() if not folder}
LINK_LIFE = 3   # seconds an upstream 123pan link works
CACHE_LIFE = 1800  # seconds the backend hands the same link out again (unless forceRefresh)
LINKS = {}      # (bindingId, fileId) -> (url, issued at)
CAPABILITY = {"canList": True, "canPlay": True, "vipType": 1, "quotaTotal": 2 << 40, "quotaUsed": 152050,
              "quotaRemaining": (2 << 40) - 152050, "rootDirectoryId": "0", "rootDirectoryName": "/"}


def _ok(data=None):
    return {"code": 0, "message": "ok", "data": data}


def _fail(status, code, message):
    return status, {"code": code, "message": message, "data": None}


def _token(req):
    auth = req.headers.get("Authorization") or ""
    return auth[7:] if auth.startswith("Bearer ") and len(auth) > 7 else None


def _bound(fn):
    def handler(req, *groups):
        token = _token(req)
        if token is None:
            return _fail(401, 401, "login required")
        binding = BINDINGS.get(token)
        if binding is None:
            return _fail(409, 40901, "123pan is not bound")
        return fn(req, binding, *groups)
    return handler


def _iso(seconds):
    return (datetime.datetime.utcnow() + datetime.timedelta(seconds=seconds)).strftime("%Y-%m-%dT%H:%M:%SZ")


def create_session(req):
    token = _token(req)
    if token is None:
        return _fail(401, 401, "login required")
    state = secrets.token_hex(8)
    with _lock:
        STATES[state] = {"token": token, "done": False}
    return _ok({"authorizeUrl": "%s/api/cloud/pan123/oauth/authorize?state=%s" % (req.base, state),
                "state": state, "expiresAt": _iso(600)})


def authorize(req):
    state = req.query.get("state")
    if state not in STATES:
        return 404, "<html><body>Unknown or expired request</body></html>", {"Content-Type": "text/html"}
    return 302, "", {"Location": "%s/api/cloud/pan123/oauth/callback?state=%s&code=%s" % (req.base, state, secrets.token_hex(6))}


def callback(req):
    with _lock:
        entry = STATES.get(req.query.get("state"))
        if entry is None or not req.query.get("code"):
            return 400, "<html><body>Authorization failed</body></html>", {"Content-Type": "text/html"}
        entry["done"] = True
        BINDINGS[entry["token"]] = {"bindingId": "bind-" + secrets.token_hex(6), "sourceName": "123云盘",
                                    "rootFileId": "0", "capability": CAPABILITY, "nickName": "Stub 123 User", "vipType": 1}
    return 200, "<html><body>123pan authorized</body></html>", {"Content-Type": "text/html"}


def oauth_status(req):
    entry = STATES.get(req.query.get("state"))
    if entry is None:
        return _ok({"status": "expired"})
    if not entry["done"]:
        return _ok({"status": "pending"})
    return _ok({"status": "completed", "binding": BINDINGS.get(entry["token"])})


def status(req):
    token = _token(req)
    if token is None:
        return _fail(401, 401, "login required")
    binding = BINDINGS.get(token)
    return _ok({"bindingId": binding["bindingId"] if binding else "", "bound": binding is not None,
                "sourceId": binding.get("sourceId") if binding else None, "capability": CAPABILITY if binding else None})


def files(req, binding):
    if req.query.get("bindingId") != binding["bindingId"]:
        return _fail(403, 40301, "binding does not belong to this account")
    parent = req.query.get("parentFileId") or "0"
    children = sorted(fid for fid, (p, _, _, _) in DRIVE.items() if p == parent)
    last = req.query.get("lastFileId")
    if last:
        children = [fid for fid in children if fid > last]
    limit = int(req.query.get("limit", 100))
    page = children[:limit]
    items = [{"fileId": fid, "fileName": DRIVE[fid][1], "parentId": parent, "type": 1 if DRIVE[fid][2] else 0,
              "size": DRIVE[fid][3], "etag": "e" + fid, "category": 0 if DRIVE[fid][2] else 2} for fid in page]
    return _ok({"fileList": items, "lastFileId": page[-1] if len(children) > limit else None,
                "hasMore": len(children) > limit, "capability": CAPABILITY, "fromCache": False})


def capability(req, binding):
    return _ok(CAPABILITY)


def play_url(req, binding, fid):
    if fid not in CONTENT:
        return _fail(404, 40401, "file not found")
    key = (binding["bindingId"], fid)
    now = time.time()
    if req.json().get("forceRefresh") or key not in LINKS or now - LINKS[key][1] > CACHE_LIFE:
        LINKS[key] = ("%s/api/cloud/pan123/media/%s?sign=%s&expires=%d" % (req.base, fid, binding["bindingId"], now + LINK_LIFE), now)
    url, issued = LINKS[key]
    return _ok({"url": url, "expiresAt": _iso(issued + CACHE_LIFE - now), "expiresIn": int(issued + CACHE_LIFE - now), "headers": {},
                "fileInfo": {"fileId": fid, "fileName": DRIVE[fid][1], "size": DRIVE[fid][3]}, "cacheKey": "play-" + fid})


def media(req, fid):
    if fid not in CONTENT or not any(b["bindingId"] == req.query.get("sign") for b in BINDINGS.values()):
        return 403, ""
    if time.time() > float(req.query.get("expires") or 0):  # the upstream link has expired
        return 403, ""
    return drivefile.serve(req, CONTENT[fid], DRIVE[fid][3])


def sessions(req, binding):
    return _ok({"sessions": [{"sessionId": "s-1", "deviceName": "This phone", "deviceType": "MOBILE", "isActive": True,
                              "isCurrent": True}], "maxSessions": 3, "currentCount": 1, "currentSessionId": "s-1"})


def kick(req, binding, session_id):
    return _ok(None) if session_id == "s-1" else _fail(404, 40402, "no such session")


ROUTES = [
    ("POST", r"api/cloud/pan123/oauth/session", create_session),
    ("GET", r"api/cloud/pan123/oauth/authorize", authorize),
    ("GET", r"api/cloud/pan123/oauth/callback", callback),
    ("GET", r"api/cloud/pan123/oauth/status", oauth_status),
    ("GET", r"api/cloud/pan123/status", status),
    ("GET", r"api/cloud/pan123/files", _bound(files)),
    ("GET", r"api/cloud/pan123/capability", _bound(capability)),
    ("POST", r"api/cloud/pan123/files/(\w+)/play-url", _bound(play_url)),
    ("GET", r"api/cloud/pan123/media/(\w+)", media),
    ("GET", r"api/cloud/pan123/sessions", _bound(sessions)),
    ("DELETE", r"api/cloud/pan123/sessions/([\w-]+)", _bound(kick)),
]
