"""Stand-in for the app's own backend: the routes of every stubs/backend_*.py module, one module per
area of the backend API (each over its own small data)."""
import glob
import importlib
import os

ROUTES = []
for _path in sorted(glob.glob(os.path.join(os.path.dirname(os.path.abspath(__file__)), "backend_*.py"))):
    ROUTES += importlib.import_module(os.path.basename(_path)[:-3]).ROUTES
