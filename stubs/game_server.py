#!/usr/bin/env python3
"""Stand-in for the racing game's dedicated server (its XML-RPC control link). It is not that
server: it keeps a small real state (settings, players, ban and black lists, the map list, forced
music) and answers the methods the controller sends, as the controller's own readers expect them.

Started by hand (README, "Start Only controller"):

    python3 stubs/game_server.py --port 5000 --maps DIR --version 1 [--control-port 5001]
                                 [--log FILE] [--title T] [--login SuperAdmin --password SuperAdmin]

Started by the controller ("Start server"): the launcher stubs/server\\/TrackmaniaServer.exe (or
ManiaPlanetServer.exe) runs  game_server.py --exe <launcher path> [--maps DIR --log FILE]
/game=T|/title=T /dedicated_cfg=F ... ; version 1 with /game=, 2 with /title=. The server config
file is <launcher path up to its last backslash>GameData\\Config\\F (UserData\\ for /title=), the
file the controller wrote; its <xmlrpc_port> and the SuperAdmin level's name/password are used.

Link: 127.0.0.1:port, greeting "GBXRemote 2", frames = 4-byte LE length + 4-byte LE handle +
UTF-8 XML-RPC; a reply carries its request's handle. Callbacks (after EnableCallbacks) are named
TrackMania.*; a BeginRound is sent 0.3 s after EnableCallbacks (the round running on the server).

Maps: every *.gbx file of the maps folder (sorted) is the map list; a map file is a text file
holding one line <header type="map" ...><ident uid=".." name=".." author=".." authorzone=".."/>
<desc envir=".." mood=".." maptype=".." validated="1" nblaps="0" displaycost=".."
nbcheckpoints=".."/><times bronze=".." silver=".." gold=".." authortime=".." authorscore=".."/>
</header>.

Control port (127.0.0.1, one command a line, answer "OK ..." or "ERR ..."):
    join LOGIN [NICK]            player connects (PlayerConnect, PlayerInfoChanged)
    leave LOGIN                  player leaves (PlayerDisconnect)
    chat LOGIN TEXT...           PlayerChat
    checkpoint LOGIN TIME INDEX [LAP]   PlayerCheckpoint (id, login, time, lap, index)
    finish LOGIN TIME            PlayerFinish (TIME 0 = gave up)
    answer LOGIN ANSWER          PlayerManialinkPageAnswer
    info LOGIN [team=N] [spectator=0|1] [nick=X]   PlayerInfoChanged
    beginround | endround        BeginRound / EndRound
    endmap                       EndRound + EndChallenge (rankings, map)
    nextmap                      (endmap) + next map: BeginChallenge + BeginRound
    restartmap                   (endmap) + same map again
    warmup 0|1                   warm-up flag GetWarmUp answers
    status CODE [NAME]           StatusChanged
    callback NAME [ARG...]       any callback; ARG typed: int, true/false, else string
    split                        the next frame to the controller comes in two writes 0.2 s apart
    glitch                       an empty frame (length 0) to the controller
    ping | quit

Log (--log, default game_server.log in the current folder), one event a line,
"HH:MM:SS.mmm KIND text" (new lines shown as \\n):
    READY xmlrpc=P control=C version=V maps=DIR   CALL Method(json args)   AUTH ok|fail LOGIN
    CHAT * TEXT | CHAT LOGIN TEXT   ML * XML | ML LOGIN XML   MLHIDE * | MLHIDE LOGIN
    MUSIC override=B url=U   SET Name value   CB Callback(json args)   CTRL line
    MATCH save|load NAME   CLIENT connect|close   STOP   ERR text
"""
import argparse, json, os, re, socket, struct, sys, threading, time, traceback

LOG = None
LOG_LOCK = threading.Lock()


def log(kind, text=""):
	t = time.time()
	line = "%s.%03d %s %s" % (time.strftime("%H:%M:%S", time.localtime(t)), int(t * 1000) % 1000, kind,
		str(text).replace("\r", "").replace("\n", "\\n"))
	with LOG_LOCK:
		LOG.write(line.rstrip() + "\n")
		LOG.flush()


# ---- XML-RPC (the controller sends text without escaping '&', so parse by hand) ----

def unesc(s):
	return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", '"').replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&")


def esc(s):
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")


class Base64(str):
	pass


def parse_value(s, i):
	"""s[i:] starts right after <value>; returns (value, index after </value>)."""
	m = re.compile(r"\s*<(\w+(?:\.\w+)?)>").match(s, i)
	if not m:
		end = s.index("</value>", i)
		return unesc(s[i:end]), end + len("</value>")
	tag, j = m.group(1), m.end()
	if tag in ("string", "i4", "int", "boolean", "double", "base64", "dateTime.iso8601"):
		end = s.index("</" + tag + ">", j)
		raw = s[j:end]
		v = {"string": unesc, "i4": int, "int": int, "double": float, "base64": Base64,
			"dateTime.iso8601": str, "boolean": lambda x: x.strip() in ("1", "true")}[tag](raw)
		j = end + len(tag) + 3
	elif tag == "array":
		v = []
		j = s.index("<data>", j) + 6
		while True:
			m = re.compile(r"\s*<value>").match(s, j)
			if not m:
				break
			x, j = parse_value(s, m.end())
			v.append(x)
		j = s.index("</array>", j) + 8
	elif tag == "struct":
		v = {}
		while True:
			m = re.compile(r"\s*<member>\s*<name>(.*?)</name>\s*<value>", re.S).match(s, j)
			if not m:
				break
			x, j = parse_value(s, m.end())
			v[m.group(1)] = x
			j = s.index("</member>", j) + 9
		j = s.index("</struct>", j) + 9
	else:
		raise ValueError("unknown type " + tag)
	return v, s.index("</value>", j) + 8


def parse_call(s):
	name = re.search(r"<methodName>(.*?)</methodName>", s, re.S).group(1).strip()
	args, i = [], 0
	while True:
		m = re.compile(r"<param>\s*<value>").search(s, i)
		if not m:
			break
		v, i = parse_value(s, m.end())
		args.append(v)
	return name, args


def enc(v):
	if isinstance(v, bool):
		return "<value><boolean>%d</boolean></value>" % v
	if isinstance(v, int):
		return "<value><int>%d</int></value>" % v
	if isinstance(v, float):
		return "<value><double>%s</double></value>" % repr(v)
	if isinstance(v, Base64):
		return "<value><base64>%s</base64></value>" % v
	if isinstance(v, (list, tuple)):
		return "<value><array><data>" + "".join(enc(x) for x in v) + "</data></array></value>"
	if isinstance(v, dict):
		return "<value><struct>" + "".join("<member><name>%s</name>%s</member>" % (k, enc(x)) for k, x in v.items()) + "</struct></value>"
	return "<value><string>%s</string></value>" % esc(str(v))


def enc_params(args):
	return "<params>" + "".join("<param>%s</param>" % enc(a) for a in args) + "</params>"


def response(v):
	return '<?xml version="1.0" encoding="UTF-8"?><methodResponse>' + enc_params([v]) + "</methodResponse>"


def fault(code, text):
	return ('<?xml version="1.0" encoding="UTF-8"?><methodResponse><fault>'
		+ enc({"faultCode": code, "faultString": text}) + "</fault></methodResponse>")


def callback_xml(name, args):
	return ('<?xml version="1.0" encoding="UTF-8"?><methodCall><methodName>%s</methodName>' % name
		+ enc_params(args) + "</methodCall>")


class Fault(Exception):
	def __init__(self, code, text):
		Exception.__init__(self, text)
		self.code, self.text = code, text


def show(args, cut=0):
	if cut:
		args = [a[:cut] + "..." if isinstance(a, str) and len(a) > cut else a for a in args]
	return json.dumps(args, ensure_ascii=False, default=str)


# ---- maps ----

def read_header(path):
	try:
		with open(path, encoding="utf-8", errors="replace") as f:
			text = f.read()
	except OSError:
		return None
	m = re.search(r"<header.+</header>", text)
	if not m:
		return None
	return dict(re.findall(r'(\w+)="([^"]*)"', m.group(0)))


class Server:
	def __init__(self, a):
		self.version = a.version
		self.maps_dir = os.path.abspath(a.maps)
		self.data_dir = a.data_dir
		self.title = a.title
		self.login, self.password = a.login, a.password
		self.lock = threading.RLock()
		self.clients = []
		self.maps = sorted(f for f in os.listdir(self.maps_dir) if f.lower().endswith(".gbx")
			and os.path.isfile(os.path.join(self.maps_dir, f)))
		self.playing = self.maps[0] if self.maps else None
		self.next = None
		self.warmup = False
		self.in_map = True
		self.players = {}
		self.next_id = 236
		self.ban, self.black = [], []
		self.music = {"Override": False, "Url": "", "File": ""}
		self.status = (4, "Running - Play")
		self.split = False
		ch = "Challenge" if self.version == 1 else "Map"
		self.options = {"Name": a.name, "Comment": a.comment, "Password": "", "PasswordForSpectator": "",
			"CurrentMaxPlayers": a.max_players, "NextMaxPlayers": a.max_players,
			"CurrentMaxSpectators": a.max_spectators, "NextMaxSpectators": a.max_spectators,
			"IsP2PUpload": False, "IsP2PDownload": False, "CurrentLadderMode": 1, "NextLadderMode": 1,
			"CurrentVehicleNetQuality": 0, "NextVehicleNetQuality": 0,
			"CurrentCallVoteTimeOut": 60000, "NextCallVoteTimeOut": 60000, "CallVoteRatio": 0.5,
			"Allow" + ch + "Download": True, "AutoSaveReplays": False, "AutoSaveValidationReplays": False,
			"RefereePassword": "", "RefereeMode": 0, "HideServer": 0}
		self.game = {"GameMode": 1 if self.version == 1 else 2, "ChatTime": 10000, "NbChallenge": 0,
			"RoundsPointsLimit": 50, "RoundsUseNewRules": False, "RoundsForcedLaps": 0,
			"TimeAttackLimit": 300000, "TimeAttackSynchStartPeriod": 0, "TeamPointsLimit": 50,
			"TeamMaxPoints": 6, "TeamUseNewRules": False, "LapsNbLaps": 5, "LapsTimeLimit": 0,
			"FinishTimeout": 1, "AllWarmUpDuration": 0, "DisableRespawn": False,
			"ForceShowAllOpponents": 0, "CupPointsLimit": 100, "CupRoundsPerChallenge": 5,
			"CupWarmUpDuration": 2, "CupNbWinners": 3}
		self.cur_game = dict(self.game)
		self.settings = {}
		self.custom_points = []

	# -- map helpers --
	def map_path(self, name):
		p = name if os.path.isabs(name) else os.path.join(self.maps_dir, name.replace("\\", "/"))
		return os.path.normpath(p)

	def rel(self, name):
		p = self.map_path(name)
		if p.startswith(self.maps_dir + os.sep):
			return p[len(self.maps_dir) + 1:]
		return p

	def info(self, name, named=False):
		h = read_header(self.map_path(name))
		if h is None:
			raise Fault(-1000, "Map not found.")
		laps = int(h.get("nblaps", "0") or 0)
		m = {"UId": h.get("uid", ""), "Name": h.get("name", ""), "FileName": self.rel(name),
			"Author": h.get("author", ""), "Environnement": h.get("envir", ""), "Mood": h.get("mood", ""),
			"BronzeTime": int(h.get("bronze", "-1")), "SilverTime": int(h.get("silver", "-1")),
			"GoldTime": int(h.get("gold", "-1")), "AuthorTime": int(h.get("authortime", "-1")),
			"CopperPrice": int(h.get("displaycost", "0")), "LapRace": laps > 0, "NbLaps": laps,
			"NbCheckpoints": int(h.get("nbcheckpoints", "3"))}
		if self.version == 2:
			m["MapType"] = h.get("maptype", "Race")
			m["MapStyle"] = h.get("mapstyle", "")
		return m

	@property
	def current(self):
		"""Index of the map being played; -1 once it was taken off the list (it keeps playing)."""
		return self.maps.index(self.playing) if self.playing in self.maps else -1

	def next_index(self):
		if not self.maps:
			return 0
		return self.next if self.next is not None and self.next < len(self.maps) else (self.current + 1) % len(self.maps)

	def find_map(self, name):
		r = self.rel(name)
		if r in self.maps:
			return self.maps.index(r)
		raise Fault(-1000, "Map not in the list.")

	def names(self, v):
		return v if isinstance(v, list) else [v]

	# -- players --
	def pinfo(self, p):
		return {"Login": p["Login"], "NickName": p["NickName"], "PlayerId": p["PlayerId"], "TeamId": p["TeamId"],
			"SpectatorStatus": 1 if p["IsSpectator"] else 0, "LadderRanking": p["LadderRanking"],
			"Flags": 0, "IsSpectator": p["IsSpectator"]}

	def detailed(self, p):
		return {"Login": p["Login"], "NickName": p["NickName"], "PlayerId": p["PlayerId"], "TeamId": p["TeamId"],
			"Path": "World|Stand", "Language": "en", "ClientVersion": "3.3.0", "ClientTitleVersion": "",
			"IPAddress": p["IPAddress"], "DownloadRate": 8192, "UploadRate": 2048, "IsReferee": False,
			"IsSpectator": p["IsSpectator"], "IsInOfficialMode": False,
			"Avatar": {"FileName": "Skins\\Avatars\\Default.dds", "Checksum": ""}, "Skins": [],
			"LadderStats": {"LastMatchScore": 0, "NbrMatchWins": 0, "NbrMatchDraws": 0, "NbrMatchLosses": 0,
				"TeamName": "", "PlayerRankings": [{"Path": "World", "Score": 0.0, "Ranking": p["LadderRanking"],
				"TotalCount": 1}], "TeamRankings": []},
			"HoursSinceZoneInscription": 100, "OnlineRights": 3}

	def player(self, key):
		for p in self.players.values():
			if p["Login"] == key or str(p["PlayerId"]) == str(key):
				return p
		raise Fault(-1000, "Login unknown.")

	def rankings(self):
		ps = list(self.players.values())
		ps.sort(key=lambda p: (p["Best"] <= 0, p["Best"] if p["Best"] > 0 else 0))
		return [{"Login": p["Login"], "NickName": p["NickName"], "PlayerId": p["PlayerId"], "Rank": i + 1,
			"BestTime": p["Best"], "BestCheckpoints": p.get("BestCps", 0), "Score": p["Score"], "NbrLapsFinished": 0,
			"LadderScore": 0.0} for i, p in enumerate(ps)]

	def kick(self, p):
		del self.players[p["Login"]]
		self.callback("TrackMania.PlayerDisconnect", [p["Login"]])

	# -- callbacks --
	def callback(self, name, args):
		log("CB", name + show(args))
		data = callback_xml(name, args)
		for c in list(self.clients):
			if c.callbacks:
				c.send(0x80000000 - 1, data)

	def later(self, delay, fn, *a):
		def run():
			time.sleep(delay)
			with self.lock:
				fn(*a)
		threading.Thread(target=run, daemon=True).start()

	def begin_map(self):
		self.cur_game = dict(self.game)
		self.in_map = True
		for p in self.players.values():
			p["Best"], p["Cps"], p["Score"], p["BestCps"] = -1, [], 0, 0
		if self.playing:
			self.callback("TrackMania.BeginChallenge", [self.info(self.playing), self.warmup, False])
		self.callback("TrackMania.BeginRound", [])

	def end_map(self, restart=False):
		if not self.in_map:
			return
		self.in_map = False
		self.callback("TrackMania.EndRound", [])
		m = {}
		if self.playing:
			m = self.info(self.playing)
		self.callback("TrackMania.EndChallenge", [self.rankings(), m, self.warmup, False, restart])

	def change_map(self, restart=False):
		self.end_map(restart)
		if not restart and self.maps:
			self.playing = self.maps[self.next_index()]
			self.next = None
		self.begin_map()

	# -- methods --
	def call(self, client, name, a):
		v1 = self.version == 1
		ch = "Challenge" if v1 else "Map"
		if name == "Authenticate":
			ok = len(a) > 1 and a[0] == self.login and a[1] == self.password
			log("AUTH", ("ok " if ok else "fail ") + str(a[0] if a else ""))
			if not ok:
				raise Fault(-1000, "Permission denied.")
			client.auth = True
			return True
		if not client.auth:
			raise Fault(-1000, "Permission denied.")
		if name == "EnableCallbacks":
			client.callbacks = bool(a[0])
			if client.callbacks:
				self.later(0.3, self.callback, "TrackMania.BeginRound", [])
			return True
		if name == "GetVersion":
			if v1:
				return {"Name": "TmForever", "Version": "2.11.26", "Build": "2011-02-21"}
			return {"Name": "ManiaPlanet", "TitleId": self.title or "TMStadium", "Version": "3.3.0",
				"Build": "2019-10-23_20_00", "ApiVersion": "2013-04-16"}
		if name == "GetStatus":
			return {"Code": self.status[0], "Name": self.status[1]}
		if name == "GetSystemInfo":
			return {"PublishedIp": "127.0.0.1", "Port": 2350, "P2PPort": 3450,
				**({} if v1 else {"TitleId": self.title or "TMStadium"}), "ServerLogin": "standin",
				"ServerPlayerId": 0, "ConnectionDownloadRate": 8192, "ConnectionUploadRate": 8192,
				"IsServer": True, "IsDedicated": True}
		if name == "GetServerPackMask":
			return self.title or "Stadium"
		if name == "GameDataDirectory":
			return self.data_dir
		if name in ("GetMapsDirectory", "GetTracksDirectory"):
			return self.maps_dir + os.sep
		if name in ("SaveMatchSettings", "LoadMatchSettings"):
			log("MATCH", "%s %s" % (name[:4].lower(), a[0]))
			path, tag = self.map_path(a[0]), "challenge" if v1 else "map"
			if name.startswith("Save"):
				os.makedirs(os.path.dirname(path), exist_ok=True)
				with open(path, "w", encoding="utf-8") as f:
					f.write('<?xml version="1.0" encoding="utf-8" ?>\n<playlist>\n' + "".join(
						"\t<%s><file>%s</file></%s>\n" % (tag, esc(m), tag) for m in self.maps) + "</playlist>\n")
				return len(self.maps)
			try:
				with open(path, encoding="utf-8", errors="replace") as f:
					files = [unesc(x) for x in re.findall(r"<file>(.*?)</file>", f.read())]
			except OSError:
				raise Fault(-1000, "Unable to load the file.")
			self.maps = [self.rel(x) for x in files]
			self.next = None
			return len(self.maps)
		if name == "StopServer":
			log("STOP")
			self.later(0.2, self.stop)
			return True
		# maps
		if name == "GetCurrent%sIndex" % ch:
			return self.current
		if name == "GetNext%sIndex" % ch:
			return self.next_index()
		if name == "SetNext%sIndex" % ch:
			self.next = int(a[0])
			return True
		if name == "Get%sList" % ch:
			n, start = int(a[0]), int(a[1])
			out = []
			for f in self.maps[start:start + n]:
				i = self.info(f)
				k = ["Name", "UId", "FileName", "Environnement", "Author", "GoldTime", "CopperPrice"]
				out.append({x: i[x] for x in k + (["MapType", "MapStyle"] if not v1 else [])})
			return out
		if name == "GetCurrent%sInfo" % ch:
			return self.info(self.playing) if self.playing else {}
		if name == "GetNext%sInfo" % ch:
			return self.info(self.maps[self.next_index()]) if self.maps else {}
		if name == "Get%sInfo" % ch:
			return self.info(a[0])
		if name in ("Add%s" % ch, "Insert%s" % ch, "Add%sList" % ch, "Insert%sList" % ch):
			n = 0
			for f in self.names(a[0]):
				self.info(f)
				r = self.rel(f)
				if r not in self.maps:
					if name.startswith("Insert"):
						self.maps.insert(self.current + 1, r)
					else:
						self.maps.append(r)
					n += 1
			self.callback("TrackMania.ChallengeListModified", [self.current, self.next_index(), True])
			return n if name.endswith("List") else True
		if name in ("Remove%s" % ch, "Remove%sList" % ch):
			n = 0
			for f in self.names(a[0]):
				del self.maps[self.find_map(f)]
				n += 1
			self.next = None
			self.callback("TrackMania.ChallengeListModified", [self.current, self.next_index(), True])
			return n if name.endswith("List") else True
		if name in ("ChooseNext%s" % ch, "ChooseNext%sList" % ch):
			self.next = self.find_map(self.names(a[0])[0])
			return len(self.names(a[0])) if name.endswith("List") else True
		if name == "Next%s" % ch:
			self.later(0.2, self.change_map)
			return True
		if name == "Restart%s" % ch:
			self.later(0.2, self.change_map, True)
			return True
		# players and lists
		if name == "GetPlayerList":
			n, start = int(a[0]), int(a[1])
			return [self.pinfo(p) for p in list(self.players.values())[start:start + n]]
		if name == "GetPlayerInfo":
			return self.pinfo(self.player(a[0]))
		if name == "GetDetailedPlayerInfo":
			return self.detailed(self.player(a[0]))
		if name == "GetCurrentRanking":
			return self.rankings()[int(a[1]):int(a[1]) + int(a[0])]
		if name == "Kick":
			self.kick(self.player(a[0]))
			return True
		if name == "Ban":
			p = self.player(a[0])
			self.ban.append({"Login": p["Login"], "ClientName": p["NickName"], "IPAddress": p["IPAddress"]})
			self.kick(p)
			return True
		if name == "BlackList":
			self.black.append({"Login": a[0]})
			return True
		if name in ("UnBan", "UnBlackList"):
			lst = self.ban if name == "UnBan" else self.black
			if not [x for x in lst if x["Login"] == a[0]]:
				raise Fault(-1000, "Login unknown.")
			lst[:] = [x for x in lst if x["Login"] != a[0]]
			return True
		if name in ("CleanBanList", "CleanBlackList"):
			(self.ban if name == "CleanBanList" else self.black)[:] = []
			return True
		if name in ("GetBanList", "GetBlackList"):
			lst = self.ban if name == "GetBanList" else self.black
			return lst[int(a[1]):int(a[1]) + int(a[0])]
		if name == "ForceSpectator":
			p = self.player(a[0])
			p["IsSpectator"] = int(a[1]) == 1
			self.callback("TrackMania.PlayerInfoChanged", [self.pinfo(p)])
			return True
		# what the players see
		if name in ("ChatSendServerMessage", "ChatSend"):
			log("CHAT", "* " + a[0])
			return True
		if name == "ChatSendServerMessageToLogin":
			for l in str(a[1]).split(","):
				log("CHAT", l + " " + a[0])
			return True
		if name == "ChatSendServerMessageToId":
			log("CHAT", self.player(a[1])["Login"] + " " + a[0])
			return True
		if name == "SendDisplayManialinkPage":
			log("ML", "* " + unesc(a[0]))
			return True
		if name in ("SendDisplayManialinkPageToId", "SendDisplayManialinkPageToLogin"):
			log("ML", self.player(a[0])["Login"] + " " + unesc(a[1]))
			return True
		if name == "SendHideManialinkPage":
			log("MLHIDE", "*")
			return True
		if name in ("SendHideManialinkPageToId", "SendHideManialinkPageToLogin"):
			log("MLHIDE", self.player(a[0])["Login"])
			return True
		if name == "SetForcedMusic":
			self.music = {"Override": bool(a[0]), "Url": a[1] if len(a) > 1 else "", "File": ""}
			log("MUSIC", "override=%s url=%s" % (str(self.music["Override"]).lower(), self.music["Url"]))
			return True
		if name == "GetForcedMusic":
			return self.music
		if name == "GetWarmUp":
			return self.warmup
		if name == "SetWarmUp":
			self.warmup = bool(a[0])
			return True
		if name == "GetValidationReplay":
			self.player(a[0])
			return Base64("")
		# settings
		if name == "GetServerOptions":
			return dict(self.options)
		if name == "GetHideServer":
			return self.options["HideServer"]
		if name in ("GetCurrentGameInfo", "GetNextGameInfo"):
			g = self.cur_game if name == "GetCurrentGameInfo" else self.game
			k = ["GameMode", "ChatTime", "NbChallenge", "RoundsPointsLimit", "RoundsUseNewRules", "RoundsForcedLaps",
				"TimeAttackLimit", "TimeAttackSynchStartPeriod", "TeamPointsLimit", "TeamMaxPoints", "TeamUseNewRules",
				"LapsNbLaps", "LapsTimeLimit", "FinishTimeout"]
			return {x: g[x] for x in k}
		if name == "GetGameInfos":
			return {"CurrentGameInfos": self.call(client, "GetCurrentGameInfo", a),
				"NextGameInfos": self.call(client, "GetNextGameInfo", a)}
		if name == "GetGameMode":
			return self.cur_game["GameMode"]
		if name in ("SetRoundCustomPoints", "GetRoundCustomPoints"):
			if name.startswith("Set"):
				self.custom_points = list(a[0]) if isinstance(a[0], list) else [a[0]]
				log("SET", "RoundCustomPoints " + show(self.custom_points))
				return True
			return self.custom_points
		key = OPTION_KEYS.get(name) or GAME_KEYS.get(name)
		if key:
			value = a[0] if a else None
			if name == "SetCallVoteRatio" and isinstance(value, int):
				value = float(value)
			if key in self.options:
				self.options[key] = value
				if key.startswith("Next"):
					self.options["Current" + key[4:]] = value
			else:
				self.game[key] = value
			log("SET", "%s %s" % (key, show(value)))
			return True
		m = re.match(r"(Set|Enable|Disable|Allow|AutoSave|Keep|Manual)(.+)", name)
		if m and a:
			self.settings[name[3:] if name.startswith("Set") else name] = a[0]
			log("SET", "%s %s" % (name[3:] if name.startswith("Set") else name, show(a[0] if len(a) == 1 else a)))
			return True
		if name.startswith("Get") and name[3:] in self.settings:
			return self.settings[name[3:]]
		if name.startswith("Is") and name[2:] in self.settings:
			return self.settings[name[2:]]
		raise Fault(-1000, "Method not found: " + name)

	def stop(self):
		for c in list(self.clients):
			c.close()
		log("STOP", "exit")
		os._exit(0)

	# -- control port --
	def control(self, line):
		w = line.split()
		if not w:
			return "OK"
		c, r = w[0].lower(), w[1:]
		if c == "ping":
			return "OK pong"
		if c == "quit":
			self.later(0.1, self.stop)
			return "OK"
		if c == "join":
			login = r[0]
			if login in self.players:
				return "ERR already here"
			self.players[login] = {"Login": login, "NickName": " ".join(r[1:]) or login, "PlayerId": self.next_id,
				"TeamId": -1, "IsSpectator": False, "LadderRanking": len(self.players) + 1,
				"IPAddress": "127.0.0.1:2350", "Best": -1, "Cps": [], "Score": 0}
			self.next_id += 1
			self.callback("TrackMania.PlayerConnect", [login, False])
			self.callback("TrackMania.PlayerInfoChanged", [self.pinfo(self.players[login])])
			return "OK %d" % self.players[login]["PlayerId"]
		p = None
		if c in ("leave", "chat", "checkpoint", "finish", "answer", "info"):
			try:
				p = self.player(r[0])
			except (Fault, IndexError):
				return "ERR unknown player"
		if c == "leave":
			self.kick(p)
		elif c == "chat":
			text = line.split(None, 2)[2] if len(w) > 2 else ""
			self.callback("TrackMania.PlayerChat", [p["PlayerId"], p["Login"], text, text.startswith("/")])
		elif c == "checkpoint":
			p["Cps"].append(int(r[1]))
			self.callback("TrackMania.PlayerCheckpoint", [p["PlayerId"], p["Login"], int(r[1]),
				int(r[3]) if len(r) > 3 else 0, int(r[2])])
		elif c == "finish":
			t = int(r[1])
			if t > 0 and (p["Best"] <= 0 or t < p["Best"]):
				p["Best"] = t
			if t > 0 and p["Best"] == t:
				p["BestCps"] = len(p["Cps"])
			p["Cps"] = []
			self.callback("TrackMania.PlayerFinish", [p["PlayerId"], p["Login"], t])
		elif c == "answer":
			ans = r[1]
			self.callback("TrackMania.PlayerManialinkPageAnswer", [p["PlayerId"], p["Login"],
				int(ans) if re.match(r"^-?\d+$", ans) else ans])
		elif c == "info":
			for kv in r[1:]:
				k, _, v = kv.partition("=")
				if k == "team":
					p["TeamId"] = int(v)
				elif k == "spectator":
					p["IsSpectator"] = v in ("1", "true")
				elif k == "nick":
					p["NickName"] = v
			self.callback("TrackMania.PlayerInfoChanged", [self.pinfo(p)])
		elif c == "beginround":
			self.callback("TrackMania.BeginRound", [])
		elif c == "endround":
			self.callback("TrackMania.EndRound", [])
		elif c == "endmap":
			self.end_map()
		elif c == "nextmap":
			self.change_map()
		elif c == "restartmap":
			self.change_map(True)
		elif c == "split":
			self.split = True
		elif c == "glitch":
			for cl in list(self.clients):
				cl.send(0x7FFFFFFF, "")
		elif c == "warmup":
			self.warmup = r[0] in ("1", "true")
		elif c == "status":
			self.status = (int(r[0]), " ".join(r[1:]) or "Running - Play")
			self.callback("TrackMania.StatusChanged", [self.status[0], self.status[1]])
		elif c == "callback":
			args = [int(x) if re.match(r"^-?\d+$", x) else (x == "true") if x in ("true", "false") else x for x in r[1:]]
			self.callback(r[0], args)
		else:
			return "ERR unknown command"
		return "OK"


# Setters whose value a Get... reads back (GetServerOptions, Get*GameInfo).
OPTION_KEYS = {"SetServerName": "Name", "SetServerComment": "Comment", "SetServerPassword": "Password",
	"SetServerPasswordForSpectator": "PasswordForSpectator", "SetMaxPlayers": "NextMaxPlayers",
	"SetMaxSpectators": "NextMaxSpectators", "EnableP2PUpload": "IsP2PUpload", "EnableP2PDownload": "IsP2PDownload",
	"SetLadderMode": "NextLadderMode", "SetVehicleNetQuality": "NextVehicleNetQuality",
	"SetCallVoteTimeOut": "NextCallVoteTimeOut", "SetCallVoteRatio": "CallVoteRatio",
	"AllowChallengeDownload": "AllowChallengeDownload", "AllowMapDownload": "AllowMapDownload",
	"AutoSaveReplays": "AutoSaveReplays", "AutoSaveValidationReplays": "AutoSaveValidationReplays",
	"SetRefereePassword": "RefereePassword", "SetHideServer": "HideServer"}
GAME_KEYS = {"SetGameMode": "GameMode", "SetChatTime": "ChatTime", "SetRoundPointsLimit": "RoundsPointsLimit",
	"SetUseNewRulesRound": "RoundsUseNewRules", "SetRoundForcedLaps": "RoundsForcedLaps",
	"SetTimeAttackLimit": "TimeAttackLimit", "SetTimeAttackSynchStartPeriod": "TimeAttackSynchStartPeriod",
	"SetTeamPointsLimit": "TeamPointsLimit", "SetMaxPointsTeam": "TeamMaxPoints", "SetUseNewRulesTeam": "TeamUseNewRules",
	"SetNbLaps": "LapsNbLaps", "SetLapsTimeLimit": "LapsTimeLimit", "SetFinishTimeout": "FinishTimeout",
	"SetAllWarmUpDuration": "AllWarmUpDuration", "SetDisableRespawn": "DisableRespawn",
	"SetForceShowAllOpponents": "ForceShowAllOpponents", "SetCupPointsLimit": "CupPointsLimit",
	"SetCupRoundsPerChallenge": "CupRoundsPerChallenge", "SetCupRoundsPerMap": "CupRoundsPerChallenge",
	"SetCupWarmUpDuration": "CupWarmUpDuration", "SetCupNbWinners": "CupNbWinners"}


class Client:
	def __init__(self, server, sock):
		self.server, self.sock = server, sock
		self.auth = self.callbacks = False
		self.wlock = threading.Lock()

	def send(self, handle, text):
		data = text.encode("utf-8")
		data = struct.pack("<II", len(data), handle & 0xFFFFFFFF) + data
		try:
			with self.wlock:
				if self.server.split:
					self.server.split = False
					self.sock.sendall(data[:len(data) // 2])
					time.sleep(0.2)
					data = data[len(data) // 2:]
				self.sock.sendall(data)
		except OSError:
			pass

	def close(self):
		try:
			self.sock.shutdown(socket.SHUT_RDWR)
		except OSError:
			pass
		self.sock.close()

	def recv(self, n):
		b = b""
		while len(b) < n:
			x = self.sock.recv(n - len(b))
			if not x:
				raise EOFError
			b += x
		return b

	def run(self):
		log("CLIENT", "connect")
		g = b"GBXRemote 2"
		self.sock.sendall(struct.pack("<I", len(g)) + g)
		try:
			while True:
				size, handle = struct.unpack("<II", self.recv(8))
				body = self.recv(size).decode("utf-8", "replace")
				try:
					name, args = parse_call(body)
				except Exception as e:
					log("ERR", "bad request %s: %s" % (e, body))
					self.send(handle, fault(-503, "Call XML not a proper XML-RPC call"))
					continue
				log("CALL", name + show(args, 200))
				with self.server.lock:
					try:
						out = response(self.server.call(self, name, args))
					except Fault as f:
						out = fault(f.code, f.text)
					except Exception as e:
						log("ERR", "%s: %s" % (name, traceback.format_exc()))
						out = fault(-1000, str(e))
					self.send(handle, out)
		except (EOFError, OSError):
			pass
		log("CLIENT", "close")
		with self.server.lock:
			if self in self.server.clients:
				self.server.clients.remove(self)


def serve_control(server, ls):
	def one(conn):
		f = conn.makefile("rw", encoding="utf-8", newline="\n")
		for line in f:
			line = line.rstrip("\r\n")
			log("CTRL", line)
			with server.lock:
				try:
					ans = server.control(line)
				except Exception as e:
					log("ERR", "control %s: %s" % (line, traceback.format_exc()))
					ans = "ERR %s" % e
			f.write(ans + "\n")
			f.flush()
		conn.close()
	while True:
		conn, _ = ls.accept()
		threading.Thread(target=one, args=(conn,), daemon=True).start()


def listen(port):
	s = socket.socket()
	s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
	s.bind(("127.0.0.1", port))
	s.listen(8)
	return s


def main():
	ap = argparse.ArgumentParser(description="stand-in dedicated game server")
	ap.add_argument("--port", type=int, default=5000)
	ap.add_argument("--control-port", type=int, default=0)
	ap.add_argument("--maps", default="maps")
	ap.add_argument("--version", type=int, default=0)
	ap.add_argument("--log", default="game_server.log")
	ap.add_argument("--login", default="SuperAdmin")
	ap.add_argument("--password", default="SuperAdmin")
	ap.add_argument("--exe", default=None)
	ap.add_argument("--title", default="")
	a, rest = ap.parse_known_args()
	slash = dict((x[1:].split("=", 1) + [""])[:2] for x in rest if x.startswith("/"))
	a.title, a.name, a.comment, a.max_players, a.max_spectators = slash.get("game") or slash.get("title") or a.title, "Stand-in server", "", 32, 32
	if not a.version:
		a.version = 2 if "title" in slash else 1
	a.data_dir = os.path.abspath(a.maps) + os.sep
	global LOG
	LOG = open(a.log, "a", encoding="utf-8")
	if a.exe is not None:
		# launched by the controller: read the server config file it wrote
		root = a.exe[:a.exe.rfind("\\") + 1]
		a.data_dir = root + ("UserData\\" if a.version == 2 else "GameData\\")
		cfg = a.data_dir + "Config\\" + slash.get("dedicated_cfg", "dedicated_cfg.txt")
		try:
			with open(cfg, encoding="utf-8", errors="replace") as f:
				x = f.read()
		except OSError as e:
			log("ERR", "no server config %s: %s" % (cfg, e))
			sys.exit(1)
		a.port = int(re.search(r"<xmlrpc_port>\s*(\d+)", x).group(1))
		lv = re.search(r"<level>\s*<name>\s*SuperAdmin\s*</name>\s*<password>(.*?)</password>", x, re.S)
		if lv:
			a.login, a.password = "SuperAdmin", lv.group(1).strip()
		for k, t in (("name", "name"), ("comment", "comment")):
			m = re.search(r"<server_options>.*?<%s>(.*?)</%s>" % (t, t), x, re.S)
			if m:
				setattr(a, k, unesc(m.group(1)))
		m = re.search(r"<max_players>(\d+)</max_players>", x)
		if m:
			a.max_players = int(m.group(1))
	server = Server(a)
	xs, cs = listen(a.port), listen(a.control_port)
	threading.Thread(target=serve_control, args=(server, cs), daemon=True).start()
	log("READY", "xmlrpc=%d control=%d version=%d maps=%s" % (xs.getsockname()[1], cs.getsockname()[1], a.version, server.maps_dir))
	while True:
		conn, _ = xs.accept()
		c = Client(server, conn)
		with server.lock:
			server.clients.append(c)
		threading.Thread(target=c.run, daemon=True).start()


if __name__ == "__main__":
	main()
