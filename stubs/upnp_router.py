#!/usr/bin/env python3
"""Stand-in for a home router's UPnP gateway (an Internet Gateway Device), for the program's
UPnP port mapping (UPnPThread).

It is not a router and forwards nothing. It answers the SSDP search (M-SEARCH) on the group
239.255.255.250:1900 joined on the loopback interface only, and only from 127.x senders; it
serves its device description (indented with spaces, as routers do) and takes the SOAP actions
AddPortMapping, DeletePortMapping and GetGenericPortMappingEntry on 127.0.0.1, keeping the
mappings in memory. Nothing is sent off this machine.

    python3 stubs/upnp_router.py [--port 0] [--log FILE]

It prints "PORT <http port>" when ready. GET /mappings gives the mappings it holds, one a line:
"<external port> <protocol> <internal client> <internal port> <description>". Each action is
also written to --log.
"""
import argparse, re, socket, struct, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

GROUP, SSDP_PORT = "239.255.255.250", 1900
SERVICE = "urn:schemas-upnp-org:service:WANIPConnection:1"
DEVICE = "urn:schemas-upnp-org:device:InternetGatewayDevice:1"

mappings = []  # dicts, in the order added
lock = threading.Lock()
log_file = None


def log(line):
    if log_file:
        with open(log_file, "a") as f:
            f.write(line + "\n")


def description():
    return """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0">
  <specVersion>
    <major>1</major>
    <minor>0</minor>
  </specVersion>
  <device>
    <deviceType>%s</deviceType>
    <friendlyName>Stand-in router</friendlyName>
    <UDN>uuid:0e3c9f6a-0000-4000-8000-000000000001</UDN>
    <deviceList>
      <device>
        <deviceType>urn:schemas-upnp-org:device:WANDevice:1</deviceType>
        <deviceList>
          <device>
            <deviceType>urn:schemas-upnp-org:device:WANConnectionDevice:1</deviceType>
            <serviceList>
              <service>
                <serviceType>%s</serviceType>
                <serviceId>urn:upnp-org:serviceId:WANIPConn1</serviceId>
                <controlURL>/ctl/IPConn</controlURL>
                <eventSubURL>/evt/IPConn</eventSubURL>
                <SCPDURL>/WANIPCn.xml</SCPDURL>
              </service>
            </serviceList>
          </device>
        </deviceList>
      </device>
    </deviceList>
  </device>
</root>
""" % (DEVICE, SERVICE)


def arg(body, name):
    m = re.search(r"<%s>(.*?)</%s>" % (name, name), body, re.S)
    return m.group(1).strip() if m else ""


def envelope(inner):
    return ('<?xml version="1.0"?>\r\n<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" '
            's:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"><s:Body>%s</s:Body></s:Envelope>\r\n' % inner)


def fault(code, text):
    return 500, envelope('<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>'
                         '<UPnPError xmlns="urn:schemas-upnp-org:control-1-0"><errorCode>%d</errorCode>'
                         '<errorDescription>%s</errorDescription></UPnPError></detail></s:Fault>' % (code, text))


def action(name, body):
    ok = lambda out="": (200, envelope('<u:%sResponse xmlns:u="%s">%s</u:%sResponse>' % (name, SERVICE, out, name)))
    with lock:
        if name == "AddPortMapping":
            m = {k: arg(body, "New" + k) for k in ("RemoteHost", "ExternalPort", "Protocol", "InternalPort",
                                                    "InternalClient", "Enabled", "PortMappingDescription",
                                                    "LeaseDuration")}
            mappings[:] = [x for x in mappings if (x["ExternalPort"], x["Protocol"]) != (m["ExternalPort"], m["Protocol"])]
            mappings.append(m)
            return ok()
        if name == "DeletePortMapping":
            key = (arg(body, "NewExternalPort"), arg(body, "NewProtocol"))
            left = [x for x in mappings if (x["ExternalPort"], x["Protocol"]) != key]
            if len(left) == len(mappings):
                return fault(714, "NoSuchEntryInArray")
            mappings[:] = left
            return ok()
        if name == "GetGenericPortMappingEntry":
            i = arg(body, "NewPortMappingIndex")
            if not i.isdigit() or int(i) >= len(mappings):
                return fault(713, "SpecifiedArrayIndexInvalid")
            return ok("".join("<New%s>%s</New%s>" % (k, v, k) for k, v in mappings[int(i)].items()))
    return fault(401, "Invalid Action")


class Handler(BaseHTTPRequestHandler):
    def send(self, status, ctype, text):
        data = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Connection", "close")
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path == "/mappings":
            with lock:
                text = "".join("%s %s %s %s %s\n" % (m["ExternalPort"], m["Protocol"], m["InternalClient"],
                                                     m["InternalPort"], m["PortMappingDescription"]) for m in mappings)
            self.send(200, "text/plain", text)
        elif self.path == "/desc.xml":
            self.send(200, 'text/xml; charset="utf-8"', description())
        else:
            self.send(404, "text/plain", "not found\n")

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", "0"))).decode("utf-8", "replace")
        name = self.headers.get("SOAPACTION", "").strip('"').split("#")[-1]
        status, text = action(name, body)
        log("%s %s %s %s -> %d" % (name, arg(body, "NewExternalPort"), arg(body, "NewProtocol"),
                                   arg(body, "NewPortMappingIndex"), status))
        self.send(status, 'text/xml; charset="utf-8"', text)

    def log_message(self, *a):
        pass


def ssdp_socket():
    s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    s.bind((GROUP, SSDP_PORT))
    s.setsockopt(socket.IPPROTO_IP, socket.IP_ADD_MEMBERSHIP,
                 struct.pack("4s4s", socket.inet_aton(GROUP), socket.inet_aton("127.0.0.1")))
    s.setsockopt(socket.IPPROTO_IP, socket.IP_MULTICAST_IF, socket.inet_aton("127.0.0.1"))
    return s


def ssdp(s, http_port):
    while True:
        data, addr = s.recvfrom(4096)
        text = data.decode("utf-8", "replace")
        if not addr[0].startswith("127.") or not text.startswith("M-SEARCH"):
            continue
        log("M-SEARCH from %s:%d" % addr)
        s.sendto(("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=120\r\nEXT:\r\n"
                  "LOCATION: http://127.0.0.1:%d/desc.xml\r\nSERVER: stand-in UPnP/1.0\r\nST: %s\r\n"
                  "USN: uuid:0e3c9f6a-0000-4000-8000-000000000001::%s\r\n\r\n" % (http_port, DEVICE, DEVICE)).encode(), addr)


def main():
    global log_file
    p = argparse.ArgumentParser()
    p.add_argument("--port", type=int, default=0)
    p.add_argument("--log")
    a = p.parse_args()
    log_file = a.log
    httpd = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    port = httpd.server_address[1]
    threading.Thread(target=ssdp, args=(ssdp_socket(), port), daemon=True).start()
    print("PORT %d" % port, flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    main()
