"""Stand-in for the app's own backend (host "garretec"), over its own in-memory data.

Accounts: a code e-mailed for register / password reset (the "mail" is kept in an outbox that tests read
at test/outbox/<email>), login, token refresh (rotating refresh tokens), logout, profile, password.
Sign-in is a plain stand-in: any registered e-mail with its password.
Membership: status, plans, feature rules and checks. Payment: channels and orders, which stay unpaid
unless a test's own call (POST test/orders/<orderNo>/paid) marks one paid. Also progress sync
(push/pull/item, newer eventAt wins, older pushes come back "stale"), favourites, runtime keys,
log upload, feedback and the update check (the release is published by POST test/release).
"""
import email, email.policy, itertools, json, random, secrets, threading, time

_lock = threading.RLock()
_ids = itertools.count(1)
USERS = {}        # email -> user dict (with password)
OUTBOX = {}       # email -> last code e-mailed
CODES = {}        # (purpose, email) -> (code, expires)
ACCESS = {}       # access token -> (user id, expires)
REFRESH = {}      # refresh token -> user id
ACCESS_TTL = 900
MEMBERS = {}      # user id -> (level, expire time)
ORDERS = {}       # orderNo -> order dict
FAVORITES = {}    # user id -> {(tmdbId, mediaType): item}
PROGRESS = {}     # user id -> {contentKey: record}
REVISION = itertools.count(1)
UPLOADS, FEEDBACK = [], []
RELEASE = {"versionCode": 38, "versionName": "1.11.0", "forced": False, "allowSkip": True,
           "updateDescription": "", "downloadUrl": None}

PLANS = [
    {"planCode": "month", "name": "Monthly", "durationDays": 30, "memberLevel": 1, "listPrice": "18.00",
     "salePrice": "12.00", "currency": "CNY", "enabled": True, "recommended": False, "displayOrder": 2,
     "supportedPlatforms": "android"},
    {"planCode": "year", "name": "Yearly", "durationDays": 365, "memberLevel": 1, "listPrice": "168.00",
     "salePrice": "98.00", "currency": "CNY", "enabled": True, "recommended": True, "displayOrder": 1,
     "supportedPlatforms": "android"},
    {"planCode": "lifetime", "name": "Lifetime", "durationDays": 36500, "memberLevel": 2, "listPrice": "398.00",
     "salePrice": "298.00", "currency": "CNY", "enabled": True, "recommended": False, "displayOrder": 3,
     "supportedPlatforms": "android"},
]
RULES = [  # featureKey, name, required level, free limit
    ("source_add_limit", "Media sources", 1, 2),
    ("playback_4k", "4K playback", 1, 0),
    ("playback_dolby_vision", "Dolby Vision playback", 1, 0),
    ("playback_mkv", "MKV playback", 1, 0),
    ("playback_mp4", "MP4 playback", 1, 0),
    ("advanced_danmaku", "Online danmaku search", 1, 0),
    ("progress_sync", "Cloud progress sync", 1, 0),
]
CHANNELS = ["alipay", "douyin_app"]  # what the app asks for; alipay is answered as alipay_app or alipay_h5
KEYS = {"tmdb": ["tmdb-key-1", "tmdb-key-2"], "omdb": ["omdb-key"], "fanart": ["fanart-key"],
        "opensubtitles": ["opensubtitles-key"], "trakt": ["trakt-client"], "simkl": ["simkl-client"],
        "zhipu": ["zhipu-key"], "hunyuan": [], "siliconflow": ["siliconflow-key"]}


def now_ms():
    return int(time.time() * 1000)


def iso(t):
    return time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(t))


def china_time(t):
    """Order expiry as the app reads it: local time in China, without a zone."""
    return time.strftime("%Y-%m-%dT%H:%M:%S", time.gmtime(t + 8 * 3600))


def err(status, message, **extra):
    return status, dict({"error": message}, **extra)


def public(user):
    return {k: v for k, v in user.items() if k != "password"}


def user_of(req):
    auth = req.headers.get("Authorization") or ""
    token = auth[7:] if auth.startswith("Bearer ") else None
    with _lock:
        entry = ACCESS.get(token)
        if not entry or entry[1] < time.time():
            return None
        return next((u for u in USERS.values() if u["id"] == entry[0]), None)


def authed(fn):
    def wrapper(req, *groups):
        user = user_of(req)
        return fn(req, user, *groups) if user else err(401, "Unauthorized")
    return wrapper


def issue(user):
    access, refresh = secrets.token_hex(16), secrets.token_hex(24)
    with _lock:
        ACCESS[access] = (user["id"], time.time() + ACCESS_TTL)
        REFRESH[refresh] = user["id"]
    return {"accessToken": access, "refreshToken": refresh, "expiresIn": ACCESS_TTL, "user": public(user)}


def send_code(purpose, address):
    code = "%06d" % random.randrange(10 ** 6)
    with _lock:
        CODES[(purpose, address)] = (code, time.time() + 600)
        OUTBOX[address] = code
    return {"message": "Code sent to %s" % address, "expiresIn": 600}


def take_code(purpose, address, code):
    with _lock:
        saved = CODES.get((purpose, address))
        if not saved or saved[1] < time.time() or saved[0] != code:
            return False
        del CODES[(purpose, address)]
        return True


# --- accounts ---

def send_verification_code(req):
    address = (req.json().get("email") or "").strip().lower()
    if "@" not in address:
        return err(400, "Invalid email")
    if address in USERS:
        return err(409, "Email already registered")
    return send_code("register", address)


def send_reset_code(req):
    address = (req.json().get("email") or "").strip().lower()
    if address not in USERS:
        return err(404, "Email not registered")
    return send_code("reset", address)


def register(req):
    body = req.json()
    address = (body.get("email") or "").strip().lower()
    if address in USERS:
        return err(409, "Email already registered")
    if len(body.get("password") or "") < 6:
        return err(400, "Password too short")
    if not take_code("register", address, body.get("code")):
        return err(400, "Invalid or expired code")
    stamp = iso(time.time())
    user = {"id": next(_ids), "email": address, "phone": None, "nickname": body.get("nickname") or address.split("@")[0],
            "avatarUrl": None, "createdAt": stamp, "updatedAt": stamp, "password": body["password"]}
    with _lock:
        USERS[address] = user
    return issue(user)


def login(req):
    body = req.json()
    user = USERS.get((body.get("email") or "").strip().lower())
    if not user or user["password"] != body.get("password"):
        return err(401, "Wrong email or password")
    return issue(user)


def refresh_token(req):
    with _lock:
        uid = REFRESH.pop(req.json().get("refreshToken"), None)
    user = next((u for u in USERS.values() if u["id"] == uid), None)
    if not user:
        return err(401, "Invalid refresh token")
    issued = issue(user)
    del issued["user"]
    return issued


def logout(req):
    with _lock:
        REFRESH.pop(req.json().get("refreshToken"), None)
        auth = req.headers.get("Authorization") or ""
        ACCESS.pop(auth[7:], None)
    return {"success": True}


def reset_password(req):
    body = req.json()
    address = (body.get("email") or "").strip().lower()
    if address not in USERS or not take_code("reset", address, body.get("code")):
        return err(400, "Invalid or expired code")
    if len(body.get("newPassword") or "") < 6:
        return err(400, "Password too short")
    with _lock:
        USERS[address]["password"] = body["newPassword"]
        uid = USERS[address]["id"]
        for token in [t for t, u in REFRESH.items() if u == uid]:
            del REFRESH[token]
    return {"success": True}


@authed
def get_profile(req, user):
    return public(user)


@authed
def update_profile(req, user):
    body = req.json()
    for key in ("nickname", "avatarUrl"):
        if key in body:
            user[key] = body[key]
    user["updatedAt"] = iso(time.time())
    return public(user)


@authed
def change_password(req, user):
    body = req.json()
    if body.get("oldPassword") != user["password"]:
        return err(400, "Wrong password")
    user["password"] = body.get("newPassword")
    return {"success": True}


# --- membership and payment ---

def level_of(user):
    level, expires = MEMBERS.get(user["id"], (0, 0))
    return level if expires > time.time() else 0


def status_of(user):
    level, expires = MEMBERS.get(user["id"], (0, 0))
    active = expires > time.time()
    latest = max((o for o in ORDERS.values() if o["userId"] == user["id"]), key=lambda o: o["created"], default=None)
    return {"userId": user["id"], "isMember": active, "memberLevel": level if active else 0,
            "status": "active" if active else ("expired" if expires else "none"), "source": "order" if active else None,
            "startAt": None, "expireAt": iso(expires) if expires else None,
            "latestOrderNo": latest["orderNo"] if latest else None, "trialRemainingDays": 0,
            "benefits": [name for _, name, _, _ in RULES] if active else [], "membershipEnabled": True,
            "forceBlockEnabled": True, "cacheNormalHours": 6, "cacheOfflineMaxHours": 72}


def rule_json(key, name, level, limit):
    return {"featureKey": key, "featureName": name, "featureNameKey": None, "requiredLevel": level, "enabled": True,
            "allowTrial": False, "freeLimit": limit, "blockedMessage": None, "blockedMessageKey": None}


def access(user, key, context):
    rule = next((r for r in RULES if r[0] == key), None)
    current = level_of(user) if user else 0
    allowed = rule is None or current >= rule[2]
    if rule and not allowed and rule[3] > 0 and context.get("currentSourceCount") is not None:
        allowed = int(context["currentSourceCount"]) < rule[3]
    return {"featureKey": key, "featureName": rule[1] if rule else key, "allowed": allowed, "shouldPrompt": not allowed,
            "isMember": current > 0, "membershipStatus": "active" if current else "none",
            "requiredLevel": rule[2] if rule else 0, "currentLevel": current, "forceBlockEnabled": True,
            "blockedMessage": None if allowed else "%s requires membership" % (rule[1] if rule else key),
            "blockedMessageKey": None}


@authed
def membership_status(req, user):
    return status_of(user)


def plans(req):
    return PLANS


def features(req):
    return [rule_json(*r) for r in RULES]


def feature_check(req):
    body = req.json()
    return access(user_of(req), body.get("featureKey"), body.get("context") or {})


def feature_get(req, key):
    return access(user_of(req), key, {})


def order_json(o):
    return {"orderNo": o["orderNo"], "planCode": o["planCode"], "productId": o["planCode"], "subject": o["subject"],
            "amount": o["amount"], "status": o["status"], "paymentChannel": o["channel"],
            "entitlementGranted": o["status"] == "paid", "paidAt": o.get("paidAt"), "createdAt": iso(o["created"])}


@authed
def orders(req, user):
    return [order_json(o) for o in sorted(ORDERS.values(), key=lambda o: -o["created"]) if o["userId"] == user["id"]]


@authed
def channels(req, user):
    return {"channels": [{"code": c, "enabled": True} for c in CHANNELS], "defaultChannel": "alipay"}


def pay_params(req, o):
    out = {"orderNo": o["orderNo"], "expiredAt": china_time(o["created"] + 1800), "amount": o["amount"],
           "subject": o["subject"], "pollingTimeoutSeconds": 120, "paymentChannel": o["channel"]}
    if o["channel"] == "alipay_h5":
        out["paymentUrl"] = "%s/cashier/%s" % (req.base, o["orderNo"])
    elif o["channel"] == "alipay_app":
        out["orderString"] = "app_id=stand-in&out_trade_no=%s&total_amount=%s" % (o["orderNo"], o["amount"])
    else:
        out["douyinPayParams"] = {"appid": "stand-in", "partnerid": "stand-in", "prepayid": o["orderNo"],
                                  "package": "Sign=DYPay", "noncestr": secrets.token_hex(8),
                                  "timestamp": str(int(time.time())), "sign": secrets.token_hex(16)}
    return out


@authed
def create_order(req, user):
    body = req.json()
    plan = next((p for p in PLANS if p["planCode"] == body.get("planCode") and p["enabled"]), None)
    if not plan:
        return err(400, "Unknown plan")
    channel = body.get("paymentChannel") or "alipay"
    if channel not in CHANNELS:
        return err(400, "unsupported_payment_channel")
    if channel == "alipay":
        channel = "alipay_app" if body.get("supportsAppPay") else "alipay_h5"
    order = {"orderNo": "GM%d%04d" % (now_ms(), random.randrange(10 ** 4)), "userId": user["id"],
             "planCode": plan["planCode"], "subject": "Membership " + plan["name"], "amount": plan["salePrice"],
             "status": "pending", "channel": channel, "created": time.time()}
    with _lock:
        ORDERS[order["orderNo"]] = order
    return pay_params(req, order)


def own_order(user, no):
    o = ORDERS.get(no)
    return o if o and o["userId"] == user["id"] else None


@authed
def order_pay_params(req, user, no):
    o = own_order(user, no)
    if not o:
        return err(404, "Order not found")
    if o["status"] != "pending":
        return err(409, "order_not_payable", orderNo=no)
    return pay_params(req, o)


@authed
def order_status(req, user, no):
    o = own_order(user, no)
    if not o:
        return err(404, "Order not found")
    return {"orderNo": no, "status": o["status"], "tradeNo": o.get("tradeNo"), "amount": o["amount"],
            "productId": o["planCode"], "planCode": o["planCode"], "paymentChannel": o["channel"],
            "entitlementGranted": o["status"] == "paid", "paidAt": o.get("paidAt"),
            "expiredAt": china_time(o["created"] + 1800), "pollingTimeoutSeconds": 120}


@authed
def cancel_order(req, user, no):
    o = own_order(user, no)
    if not o:
        return err(404, "Order not found")
    if o["status"] == "paid":
        return err(409, "order_already_paid", orderNo=no)
    o["status"] = "closed"
    return order_status(req, no)


def cashier(req, no):
    # The H5 checkout page: a billing stand-in, so it takes no payment and the order stays unpaid.
    o = ORDERS.get(no)
    if not o:
        return 404, "<html><body>Unknown order</body></html>", {"Content-Type": "text/html"}
    return 200, "<html><body><h3>%s</h3><p>%s</p><p>Stand-in checkout: no payment is taken, the order stays %s.</p></body></html>" % (
        o["subject"], o["amount"], o["status"]), {"Content-Type": "text/html; charset=utf-8"}


@authed
def google_play_verify(req, user):
    return err(400, "payment_channel_unavailable")


def test_mark_paid(req, no):
    """A test's own call: the order is paid and the membership granted."""
    o = ORDERS.get(no)
    if not o:
        return err(404, "Order not found")
    plan = next(p for p in PLANS if p["planCode"] == o["planCode"])
    with _lock:
        o.update(status="paid", paidAt=iso(time.time()), tradeNo="T" + no)
        level, expires = MEMBERS.get(o["userId"], (0, time.time()))
        MEMBERS[o["userId"]] = (max(level, plan["memberLevel"]), max(expires, time.time()) + plan["durationDays"] * 86400)
    return order_json(o)


# --- progress sync ---

def sync_config(user):
    allowed = level_of(user) >= 1
    return {"syncEnabled": allowed, "reportIntervalSec": 120, "reason": None if allowed else "membership_required"}


def content_key(item):
    if item.get("mediaType") == "tv" and item.get("season") is not None and item.get("episode") is not None:
        return "tv:%s:S%sE%s" % (item["tmdbId"], item["season"], item["episode"])
    return "movie:%s" % item["tmdbId"]


@authed
def progress_pull(req, user):
    cursor, limit = int(req.query.get("cursor", 0)), int(req.query.get("limit", 100))
    config = sync_config(user)
    if not config["syncEnabled"]:
        return {"serverNow": now_ms(), "items": [], "nextCursor": cursor, "hasMore": False, "config": config}
    newer = sorted((r for r in PROGRESS.get(user["id"], {}).values() if r["revision"] > cursor),
                   key=lambda r: r["revision"])
    page = newer[:limit]
    return {"serverNow": now_ms(), "items": page, "nextCursor": page[-1]["revision"] if page else cursor,
            "hasMore": len(newer) > limit, "config": config}


@authed
def progress_item(req, user):
    q = dict(req.query, tmdbId=int(req.query.get("tmdbId", 0)))
    record = PROGRESS.get(user["id"], {}).get(content_key(q))
    return record if record else err(404, "Not found")


@authed
def progress_batch(req, user):
    if not sync_config(user)["syncEnabled"]:
        return err(403, "membership_required")
    results = []
    with _lock:
        records = PROGRESS.setdefault(user["id"], {})
        for item in req.json().get("items") or []:
            key = content_key(item)
            existing = records.get(key)
            if existing and existing["eventAt"] > item.get("eventAt", 0):
                results.append({"localSeq": item["localSeq"], "status": "stale", "record": existing})
                continue
            record = {k: item.get(k) for k in ("mediaType", "tmdbId", "season", "episode", "title", "positionMs",
                                                "durationMs", "completed", "hidden", "eventAt", "deviceType",
                                                "deviceName")}
            record.update(contentKey=key, revision=next(REVISION))
            records[key] = record
            results.append({"localSeq": item["localSeq"], "status": "accepted", "record": record})
    return {"serverNow": now_ms(), "results": results}


# --- favourites ---

@authed
def favorites(req, user):
    items = FAVORITES.get(user["id"], {}).values()
    return {"favorites": sorted(items, key=lambda i: i["createdAt"], reverse=True)}


@authed
def toggle_favorite(req, user):
    body = req.json()
    key = (int(body["tmdbId"]), body["mediaType"])
    with _lock:
        items = FAVORITES.setdefault(user["id"], {})
        if body.get("added"):
            items.setdefault(key, {"id": next(_ids), "tmdbId": key[0], "mediaType": key[1],
                                   "mediaTitle": body.get("mediaTitle") or "", "createdAt": iso(time.time())})
        else:
            items.pop(key, None)
    return {"added": key in items, "tmdbId": key[0], "mediaType": key[1]}


@authed
def check_favorite(req, user):
    key = (int(req.query.get("tmdbId", 0)), req.query.get("mediaType"))
    return {"isFavorite": key in FAVORITES.get(user["id"], {})}


# --- runtime keys, logs, feedback, update ---

def runtime_keys(req):
    return {"version": 1, "ttlSeconds": 21600,
            "providers": {name: {"enabled": bool(keys), "keys": keys} for name, keys in KEYS.items()}}


def multipart(req):
    head = b"Content-Type: " + (req.headers.get("Content-Type") or "").encode() + b"\r\n\r\n"
    message = email.message_from_bytes(head + req.body, policy=email.policy.HTTP)
    return [(part.get_param("name", header="content-disposition"), part.get_filename(),
             part.get_content_type(), part.get_payload(decode=True) or b"") for part in message.iter_parts()]


def upload_log(req):
    parts = {name: (filename, data) for name, filename, _, data in multipart(req)}
    if "file" not in parts or not parts["file"][1]:
        return 400, {"success": False, "message": "No log file"}
    name = "%d-%s" % (now_ms(), parts["file"][0] or "log.txt")
    UPLOADS.append({"fileName": name, "metadata": parts.get("metadata", (None, b""))[1].decode(),
                    "content": parts["file"][1].decode("utf-8", "replace")})
    return {"success": True, "message": "Uploaded", "fileName": name}


def feedback(req):
    if len(req.body) > 20 * 1024 * 1024:
        return 413, {"success": False, "error": "Too large"}
    payload, images, log = None, 0, None
    for name, filename, ctype, data in multipart(req):
        if ctype == "application/json":
            payload = json.loads(data)
        elif name == "images":
            images += 1
        elif name == "log":
            log = data.decode("utf-8", "replace")
    if not payload or not (payload.get("content") or "").strip():
        return 400, {"success": False, "error": "Feedback content is empty"}
    FEEDBACK.append({"payload": payload, "images": images, "log": log, "user": (user_of(req) or {}).get("id")})
    return {"success": True, "feedbackId": len(FEEDBACK)}


def update_check(req):
    code = int(req.query.get("versionCode", 0))
    newer = RELEASE["versionCode"] > code
    return {"hasUpdate": newer, "forced": RELEASE["forced"] and newer, "allowSkip": RELEASE["allowSkip"],
            "versionName": RELEASE["versionName"], "versionCode": RELEASE["versionCode"],
            "updateDescription": RELEASE["updateDescription"], "downloadUrl": RELEASE["downloadUrl"]}


# --- what only tests call ---

def test_outbox(req, address):
    code = OUTBOX.get(address.lower())
    return {"email": address, "code": code} if code else err(404, "No mail")


def test_release(req):
    RELEASE.update(req.json())
    return RELEASE


def test_expire_access(req):
    with _lock:
        for token, (uid, _) in list(ACCESS.items()):
            ACCESS[token] = (uid, 0)
    return {"expired": len(ACCESS)}


def test_records(req, kind):
    return {"uploads": UPLOADS, "feedback": FEEDBACK}[kind]


ROUTES = [
    ("POST", r"api/auth/send-verification-code", send_verification_code),
    ("POST", r"api/auth/send-reset-code", send_reset_code),
    ("POST", r"api/auth/register", register),
    ("POST", r"api/auth/login", login),
    ("POST", r"api/auth/refresh-token", refresh_token),
    ("POST", r"api/auth/logout", logout),
    ("POST", r"api/auth/reset-password", reset_password),
    ("GET", r"api/user/profile", get_profile),
    ("PUT", r"api/user/profile", update_profile),
    ("PUT", r"api/user/password", change_password),
    ("GET", r"api/user/favorites", favorites),
    ("POST", r"api/user/favorites", toggle_favorite),
    ("GET", r"api/user/favorites/check", check_favorite),
    ("GET", r"api/user/progress", progress_pull),
    ("GET", r"api/user/progress/item", progress_item),
    ("POST", r"api/user/progress/batch", progress_batch),
    ("GET", r"api/membership/status", membership_status),
    ("GET", r"api/membership/plans", plans),
    ("GET", r"api/membership/features", features),
    ("POST", r"api/membership/features/check", feature_check),
    ("GET", r"api/membership/features/([\w-]+)", feature_get),
    ("POST", r"api/membership/feature-touches", feature_check),
    ("GET", r"api/membership/orders", orders),
    ("GET", r"api/payment/channels", channels),
    ("POST", r"api/payment/orders", create_order),
    ("POST", r"api/payment/orders/([\w-]+)/pay-params", order_pay_params),
    ("GET", r"api/payment/orders/([\w-]+)", order_status),
    ("POST", r"api/payment/orders/([\w-]+)/cancel", cancel_order),
    ("POST", r"api/payment/google-play/verify", google_play_verify),
    ("GET", r"cashier/([\w-]+)", cashier),
    ("GET", r"api/app/runtime-keys", runtime_keys),
    ("POST", r"api/logs/upload", upload_log),
    ("POST", r"api/feedback", feedback),
    ("GET", r"api/app/update/check", update_check),
    ("GET", r"test/outbox/(.+)", test_outbox),
    ("POST", r"test/orders/([\w-]+)/paid", test_mark_paid),
    ("POST", r"test/release", test_release),
    ("POST", r"test/expire-access-tokens", test_expire_access),
    ("GET", r"test/(uploads|feedback)", test_records),
]

# The other areas of the backend API, one module each (garretec_<area>.py).
import glob as _glob, importlib as _importlib, os as _os
for _path in sorted(_glob.glob(_os.path.join(_os.path.dirname(_os.path.abspath(__file__)), "garretec_*.py"))):
    ROUTES += _importlib.import_module(_os.path.basename(_path)[:-3]).ROUTES
