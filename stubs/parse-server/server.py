#!/usr/bin/env python3
"""Stand-in for the ad backend (the Parse server that ADpps.init names); it is not that server.

Answers the Parse REST queries that the ad library sends (find and first on a class, which the
Parse SDK posts as {"_method": "GET", "where": ..., "limit": ...}) from a JSON data file of objects
per class: {"ClassName": [{...}, ...], ...}. The file is read again on every request. The where
constraints that the library uses are applied: equality, $ne, $in, $or, and $inQuery (a pointer,
or a list of pointers, to an object that the inner query finds). objectId, createdAt and updatedAt
are filled in where the file leaves them out (updatedAt from the file's modification time).

    python3 stubs/parse-server/server.py DATA.json [PORT]

Prints the server address (http://127.0.0.1:PORT/parse/) on its first line; port 0 takes a free one.
"""
import datetime
import json
import os
import re
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = sys.argv[1]


class Unsupported(Exception):
    pass


def load():
    with open(DATA) as f:
        data = json.load(f)
    stamp = datetime.datetime.fromtimestamp(os.path.getmtime(DATA), datetime.timezone.utc)
    stamp = stamp.strftime('%Y-%m-%dT%H:%M:%S.') + '%03dZ' % (stamp.microsecond // 1000)
    for name, objects in data.items():
        for i, obj in enumerate(objects):
            obj.setdefault('objectId', '%s_%d' % (name, i))
            obj.setdefault('createdAt', stamp)
            obj.setdefault('updatedAt', stamp)
    return data


def find(data, name, where):
    return [obj for obj in data.get(name, []) if matches(data, obj, where)]


def matches(data, obj, where):
    for key, cond in where.items():
        if key == '$or':
            if not any(matches(data, obj, w) for w in cond):
                return False
            continue
        value = obj.get(key)
        if not (isinstance(cond, dict) and any(k.startswith('$') for k in cond)):
            if value != cond:
                return False
            continue
        for op, arg in cond.items():
            if op == '$ne':
                ok = value != arg
            elif op == '$in':
                ok = value in arg
            elif op == '$inQuery':
                ids = {o['objectId'] for o in find(data, arg['className'], arg.get('where', {}))}
                pointers = value if isinstance(value, list) else [value]
                ok = any(isinstance(p, dict) and p.get('objectId') in ids for p in pointers)
            else:
                raise Unsupported(op)
            if not ok:
                return False
    return True


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        params = dict(urllib.parse.parse_qsl(urllib.parse.urlparse(self.path).query))
        self.answer(params)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)) or 0)
        params = json.loads(body or b'{}')
        if params.get('_method', 'GET') != 'GET':
            return self.send(400, {'code': 107, 'error': 'only queries are answered here'})
        self.answer(params)

    def answer(self, params):
        match = re.search(r'/classes/([^/?]+)$', urllib.parse.urlparse(self.path).path)
        if not match:
            return self.send(404, {'code': 119, 'error': 'unknown path ' + self.path})
        where = params.get('where', {})
        if isinstance(where, str):
            where = json.loads(where)
        try:
            results = find(load(), match.group(1), where)
        except Unsupported as e:
            return self.send(400, {'code': 102, 'error': 'unsupported constraint ' + str(e)})
        skip = int(params.get('skip', 0))
        limit = int(params.get('limit', 100))
        self.send(200, {'results': results[skip:skip + limit]})

    def send(self, status, answer):
        body = json.dumps(answer).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[2]) if len(sys.argv) > 2 else 1337), Handler)
print('http://127.0.0.1:%d/parse/' % server.server_address[1], flush=True)
server.serve_forever()
