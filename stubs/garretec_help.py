"""Stand-in for the backend's help pages (part of host "garretec"; see garretec.py): GET help/<topic>
answers an HTML page made from the app's own markdown assets (changelog.md for "changelog", help.md
for the others), headings and paragraphs only."""
import html, os, re

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")


def _page(name):
    with open(os.path.join(ASSETS, name), encoding="utf-8") as f:
        lines = f.read().splitlines()
    out = []
    for line in lines:
        m = re.match(r"(#+)\s+(.*)", line)
        text = re.sub(r"\*\*(.+?)\*\*", r"<b>\1</b>", html.escape(m.group(2) if m else line))
        if m:
            out.append("<h%d>%s</h%d>" % (len(m.group(1)), text, len(m.group(1))))
        elif line.strip():
            out.append("<p>%s</p>" % text)
    return "<!doctype html><html><body>%s</body></html>" % "\n".join(out)


def help_page(req, topic):
    page = _page("changelog.md" if topic == "changelog" else "help.md")
    return 200, page, {"Content-Type": "text/html; charset=utf-8"}


ROUTES = [("GET", r"help/?([\w-]*)", help_page)]
