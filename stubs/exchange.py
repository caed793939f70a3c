"""Stand-in for the two map exchange sites the program downloads maps from by id (XAddingThread).

It is not those sites. web_stand_in.py routes requests for HOSTS here. A map file is served from
a local folder, MAPS_DIR below or else the environment variable EXCHANGE_MAPS, where it is named
after its id: "<id>.<anything>", e.g. 1234.Map.Gbx or 1234.Challenge.Gbx. The two request forms
are the program's:

    http://tmnforever.tm-exchange.com/get.aspx?action=trackgbx&id=<id>
    https://tm.mania-exchange.com/tracks/download/<id>

An unknown id or any other path gets 404.
"""
import os
from urllib.parse import parse_qs, urlsplit

HOSTS = ["tmnforever.tm-exchange.com", "tm.mania-exchange.com"]

# folder of map files named by id; None means the environment variable EXCHANGE_MAPS
MAPS_DIR = None


def map_id(url):
    u = urlsplit(url)
    if u.hostname == HOSTS[0] and u.path.lower() == "/get.aspx":
        q = parse_qs(u.query)
        if q.get("action") == ["trackgbx"]:
            return (q.get("id") or [""])[0]
    if u.hostname == HOSTS[1] and u.path.startswith("/tracks/download/"):
        return u.path[len("/tracks/download/"):]
    return ""


def handle(method, url, headers, body):
    mid = map_id(url)
    folder = MAPS_DIR or os.environ.get("EXCHANGE_MAPS", "")
    if mid.isalnum() and os.path.isdir(folder):
        for name in sorted(os.listdir(folder)):
            if name.split(".")[0] == mid and os.path.isfile(os.path.join(folder, name)):
                with open(os.path.join(folder, name), "rb") as fh:
                    return 200, "application/octet-stream", fh.read()
    return 404, "text/plain", b"not found"
