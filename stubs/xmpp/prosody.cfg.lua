-- Chat server for the private messages: Debian's prosody on 127.0.0.1:5222, in-band registration on.
-- Started by .ci/run and README's start: stubs/xmpp/start-prosody
data_path = "/tmp/gsmobile-prosody"
certificates = "/tmp/gsmobile-prosody"
pidfile = "/tmp/gsmobile-prosody/prosody.pid"
run_as_root = true
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
http_ports = { }
https_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "register", "presence", "message", "iq", "ping" }
modules_disabled = { "s2s", "tls", "offline" }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "/tmp/gsmobile-prosody/prosody.log"; error = "*console" }
VirtualHost "talk.chat.example"
