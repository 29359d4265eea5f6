# Stand-in for the API server, run by stubs/start, where the api_base_url setting points: /config
# is config.json; /data pages videos.tsv (time, path, text) newest first, five older than maxtime.
import json, os, re, urllib.parse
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
        data = json.dumps(body).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.end_headers()
        self.wfile.write(data)


strings = open(os.path.join(HERE, '..', 'src/main/res/values/strings.xml')).read()
base = urllib.parse.urlsplit(re.search(r'api_base_url">([^<]+)<', strings).group(1))
print('API stand-in on', base.geturl(), flush=True)
HTTPServer((base.hostname, base.port), Handler).serve_forever()
