"""Stand-in for the app's update server (GarretecUpdateChecker): GET api/app/update/check with channel,
versionCode and lang answers whether a newer release of that channel exists, from its own small release
list. A client below a release's minCode must update (forced); the notes follow lang, English otherwise."""

RELEASES = {
    "android": [
        {"versionCode": 38, "versionName": "1.11.0", "minCode": 30, "notes": {"en": "Current release."}},
        {"versionCode": 40, "versionName": "1.12.0", "minCode": 36,
         "notes": {"en": "Faster start and smoother posters.", "zh": "启动更快，海报更流畅。"}},
    ],
}


def check(req):
    releases = RELEASES.get(req.query.get("channel", ""))
    code = req.query.get("versionCode", "")
    if releases is None or not code.isdigit():
        return (400, {"code": 400, "message": "unknown channel or versionCode"})
    latest = max(releases, key=lambda r: r["versionCode"])
    has_update = latest["versionCode"] > int(code)
    forced = has_update and int(code) < latest["minCode"]
    lang = req.query.get("lang", "en").split("-")[0].lower()
    return {"code": 0, "data": {
        "hasUpdate": has_update, "forced": forced, "allowSkip": not forced,
        "versionName": latest["versionName"], "versionCode": latest["versionCode"],
        "updateDescription": latest["notes"].get(lang, latest["notes"]["en"]),
        "downloadUrl": "%s/downloads/garretec-%s.apk" % (req.base, latest["versionName"]) if has_update else None,
    }}


ROUTES = [("GET", r"api/app/update/check", check)]
