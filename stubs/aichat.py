"""Stand-in for the OpenAI-style chat API of the AI providers (SiliconFlow, Zhipu, Hunyuan, a custom
provider): POST chat/completions and GET models. No model runs here: the reply is worked out by
rules from the request, as the prompts ask - a file name becomes title/year/TV flags; a library
search sentence becomes search filters. A request without a bearer key is refused with 401."""
import json
import re
import time

MODELS = ["THUDM/GLM-4-9B-0414", "Qwen/Qwen3-8B", "glm-4-flash-250414", "hunyuan-lite", "test-model"]
NOISE = re.compile(r"^(2160p|1080p|720p|480p|4k|web|dl|webrip|bluray|hdrip|x264|x265|h264|h265|hevc|avc|aac|ac3|dts|"
                   r"atmos|truehd|mkv|mp4|avi|remux|hdr|proper|repack)$", re.I)
EPISODE = re.compile(r"^(s\d{1,2}e\d{1,3}|s\d{1,2}|e\d{1,3}|ep\d{1,3})$", re.I)
GENRES = {"sci-fi": "科幻", "scifi": "科幻", "science fiction": "科幻", "科幻": "科幻", "action": "动作", "动作": "动作",
          "comedy": "喜剧", "喜剧": "喜剧", "drama": "剧情", "剧情": "剧情", "documentary": "纪录片", "纪录片": "纪录片",
          "horror": "恐怖", "恐怖": "恐怖", "animation": "动画", "动画": "动画", "romance": "爱情", "爱情": "爱情"}


def _authorized(req):
    auth = req.headers.get("Authorization") or ""
    return auth.startswith("Bearer ") and auth[7:].strip() not in ("", "null")


def parse_filename(text):
    name = re.sub(r"^Filename:\s*", "", text.strip())
    name = re.sub(r"\.[A-Za-z0-9]{2,4}$", "", name)
    name = re.sub(r"[\[【(].*?[\]】)]", " ", name)
    words = [w for w in re.split(r"[\s._\-]+", name) if w]
    title, year, tv = [], None, False
    for w in words:
        if re.fullmatch(r"(19|20)\d{2}", w) and title:
            year = year or int(w)
            break
        if EPISODE.match(w) or re.search(r"第\d+[集季话期]", w):
            tv = True
            break
        if NOISE.match(w):
            break
        title.append(w)
    tv = tv or any(EPISODE.match(w) or re.search(r"第\d+[集季话期]", w) for w in words)
    zh = "".join(w for w in title if re.search(r"[\u4e00-\u9fff]", w)) or None
    en = " ".join(w for w in title if not re.search(r"[\u4e00-\u9fff]", w)) or None
    if not zh and not en:
        return {"title_zh": None, "title_en": None, "year": year, "isTvShow": tv, "confidence": 0.0}
    return {"title_zh": zh, "title_en": en, "year": year, "isTvShow": tv, "is_documentary": False,
            "confidence": 0.95 if year or tv else 0.8}


def parse_search(text):
    t = text.lower()
    media = "movie" if re.search(r"movie|film|电影|片", t) else "tv" if re.search(r"series|show|剧", t) else "any"
    genres = sorted({g for k, g in GENRES.items() if k in t})
    rating = 8.0 if re.search(r"classic|经典|神作", t) else 7.5 if re.search(r"high[- ]rated|good|高分|好看", t) else None
    start = end = None
    decade = re.search(r"(\d0)s|(\d0)年代", t)
    if decade:
        d = int(decade.group(1) or decade.group(2))
        start = (1900 if d >= 30 else 2000) + d
        end = start + 9
    after = re.search(r"(?:after|since)\s+((?:19|20)\d{2})|((?:19|20)\d{2})年(?:后|之后)", t)
    if after:
        start = int(after.group(1) or after.group(2))
    sort = "random" if re.search(r"random|随便|随机", t) else "year" if re.search(r"latest|newest|最新", t) else "rating"
    return {"mediaType": media, "genres": genres, "minRating": rating, "yearStart": start, "yearEnd": end,
            "keywords": [], "sortBy": sort, "mood": None, "actors": [], "directors": []}


def completions(req):
    if not _authorized(req):
        return (401, {"error": {"message": "Invalid API key", "type": "invalid_request_error"}})
    body = req.json()
    messages = body.get("messages") or []
    system = " ".join(m.get("content", "") for m in messages if m.get("role") == "system")
    user = next((m.get("content", "") for m in reversed(messages) if m.get("role") == "user"), "")
    answer = parse_search(user) if "搜索意图" in system else parse_filename(user)
    return {"id": "chatcmpl-%d" % int(time.time() * 1000), "object": "chat.completion", "created": int(time.time()),
            "model": body.get("model"),
            "choices": [{"index": 0, "message": {"role": "assistant", "content": json.dumps(answer, ensure_ascii=False)},
                         "finish_reason": "stop"}]}


def models(req):
    if not _authorized(req):
        return (401, {"error": {"message": "Invalid API key"}})
    return {"object": "list", "data": [{"id": m, "object": "model"} for m in MODELS]}


ROUTES = [
    ("POST", r"(?:v1/)?chat/completions", completions),
    ("GET", r"(?:v1/)?models", models),
]
