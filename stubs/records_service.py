"""Stand-in for the online records service that the program's DedimaniaThread talks to.

It is not that service: a small XML-RPC handler, loaded by web_stand_in.py for the host the
thread names, that answers the system.multicall calls the thread sends. It keeps the times it
is sent at a map's end (best time a login, per map UId, in memory) and gives them back as the
map's records at the map's start. Version 1 (ports 80 and 8002): Authenticate, ValidateAccount,
WarningsAndTTR, CurrentChallenge, ChallengeRaceTimes, UpdateServerPlayers, PlayerArrive,
PlayerLeave. Version 2 (ports 80 and 8082): OpenSession, GetChallengeRecords, SetChallengeTimes,
UpdateServerPlayers, PlayerConnect, PlayerDisconnect, WarningsAndTTR. The reply shapes are the
ones the thread reads (XMLParser, resXML): each call's result in a one-item array, or a fault
struct. Records are {Rank, Login, NickName, Best, Checks}; NickName is the login, as the times
come without nicknames.
"""
import re
import threading
import uuid
import xmlrpc.client

HOSTS = ["dedimania.net"]

MAX_RANK = 30
lock = threading.Lock()
times = {}       # map UId -> {login: (best, checks)}
sessions = set()


def store(uid, sent):
    with lock:
        kept = times.setdefault(uid, {})
        for t in sent:
            old = kept.get(t["Login"])
            if t["Best"] > 0 and (old is None or t["Best"] < old[0]):
                kept[t["Login"]] = (t["Best"], t["Checks"])
    return True


def records(uid, checks_array):
    with lock:
        kept = sorted(times.get(uid, {}).items(), key=lambda r: r[1][0])[:MAX_RANK]
    ret = []
    for i, (login, (best, checks)) in enumerate(kept):
        if checks_array:
            checks = [int(c) for c in checks.split(",") if c]
        ret.append({"Rank": i + 1, "Login": login, "NickName": login, "Best": best, "Checks": checks})
    return ret


def session(sid):
    if sid not in sessions:
        raise ValueError("no such session")


def open_session(auth):
    sid = uuid.uuid4().hex
    sessions.add(sid)
    return {"SessionId": sid, "Error": ""}


def current_challenge(uid, name, env, author, game, mode, server, max_rank, players):
    return {"Uid": uid, "ServerMaxRecords": MAX_RANK, "AllowedGameModes": "TA,Rounds",
        "Records": records(uid, True)}


def get_challenge_records(sid, info, mode, server, players):
    session(sid)
    return {"UId": info["UId"], "ServerMaxRank": MAX_RANK, "AllowedGameModes": "TA,Rounds",
        "Records": records(info["UId"], False)}


def set_challenge_times(sid, info, mode, sent, replays):
    session(sid)
    return store(info["UId"], sent)


CALLS = {
    "dedimania.Authenticate": lambda auth: True,
    "dedimania.ValidateAccount": lambda: True,
    "dedimania.WarningsAndTTR": lambda: {},
    "dedimania.CurrentChallenge": current_challenge,
    "dedimania.ChallengeRaceTimes": lambda uid, name, env, author, game, mode, cps, max_rank, sent: store(uid, sent),
    "dedimania.UpdateServerPlayers": lambda *args: True,
    "dedimania.PlayerArrive": lambda *args: True,
    "dedimania.PlayerLeave": lambda *args: True,
    "dedimania.OpenSession": open_session,
    "dedimania.GetChallengeRecords": get_challenge_records,
    "dedimania.SetChallengeTimes": set_challenge_times,
    "dedimania.PlayerConnect": lambda sid, login, nick, path, spec: session(sid) or True,
    "dedimania.PlayerDisconnect": lambda sid, login, reason: session(sid) or True,
}


def call(c):
    try:
        return [CALLS[c["methodName"]](*c["params"])]
    except Exception as e:
        return {"faultCode": 1, "faultString": "%s: %s" % (c.get("methodName"), e)}


def handle(method, url, headers, body):
    if method != "POST":
        return 405, "text/plain", b"XML-RPC over POST only"
    try:
        # the program sends its texts without escaping '&'
        body = re.sub(rb"&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", b"&amp;", body)
        params, name = xmlrpc.client.loads(body)
        if name != "system.multicall":
            raise ValueError("only system.multicall")
        reply = xmlrpc.client.dumps(([call(c) for c in params[0]],), methodresponse=True, encoding="UTF-8")
    except Exception as e:
        reply = xmlrpc.client.dumps(xmlrpc.client.Fault(-32600, str(e)), methodresponse=True, encoding="UTF-8")
    return 200, "text/xml", reply.encode("utf-8")
