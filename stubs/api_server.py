# Stand-in for the API server, run by stubs/start at the api_base_url setting's address: /config
# is config.json; /data pages videos.tsv (time, path, text) newest first, five older than maxtime.
import json, os, sys, urllib.parse
from http.server import BaseHTTPRequestHandler, HTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))


def page(maxtime):
    rows = [line.rstrip('\n').split('\t') for line in open(os.path.join(HERE, 'videos.tsv')) if line.strip()]
    rows = sorted((r for r in rows if not maxtime or r[0] < maxtime), reverse=True)[:5]
    return {'info': {'maxtime': rows[-1][0] if rows else maxtime},
            'list': [{'videouri': base.geturl() + uri, 'text': text} for _, uri, text in rows]}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        if url.path == '/config':
            body = json.load(open(os.path.join(HERE, 'config.json')))
        else:
            body = page(urllib.parse.parse_qs(url.query).get('maxtime', [''])[0])
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


base = urllib.parse.urlsplit(sys.argv[1])
HTTPServer((base.hostname, base.port), Handler).serve_forever()
