#!/usr/bin/env python3
"""Stand-in for the news service (version 1 of its API) that SlideCard reads through HttpUtils.

The real service can't be reached here. This one answers the two requests the app sends from a
JSON data file, and serves the picture files that the data names (relative to that file):

  GET /v1/sources/                             every source
  GET /v1/articles/?source=S&sortBy=B&apiKey=K  the articles of S; "latest" newest first,
                                                "popular" most shared first, "top" in file order

An unknown source, or a sortBy the source doesn't offer, gets HTTP 400 with
{"status": {"code": "sourceDoesntExist" | "sourceUnavailableSortedBy", "message": ...}}.

Usage: python3 stubs/news_service.py [--port 8642] [--data stubs/news.json]
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def make_handler(data, folder):
    sources = {s["id"]: s for s in data["sources"]}

    class Handler(BaseHTTPRequestHandler):
        def send(self, code, body, kind="application/json"):
            if kind == "application/json":
                body = json.dumps(body).encode()
            self.send_response(code)
            self.send_header("Content-Type", kind)
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def error(self, code, message):
            self.send(400, {"status": {"code": code, "message": message}})

        def do_GET(self):
            url = urlparse(self.path)
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            if url.path == "/v1/sources/":
                self.send(200, {"status": "ok", "sources": data["sources"]})
            elif url.path == "/v1/articles/":
                self.articles(query.get("source", ""), query.get("sortBy", "top"))
            elif url.path.startswith("/pictures/"):
                self.picture(os.path.join(folder, "pictures", os.path.basename(url.path)))
            else:
                self.send(404, {"status": "error", "message": "Not found"})

        def articles(self, source, sort_by):
            if source not in sources:
                return self.error("sourceDoesntExist", "The news source you've entered doesn't exist.")
            if sort_by not in sources[source]["sortBysAvailable"]:
                return self.error("sourceUnavailableSortedBy",
                                  "The news source you've selected isn't available sorted by " + sort_by + ".")
            found = [a for a in data["articles"] if a["source"] == source]
            if sort_by == "latest":
                found.sort(key=lambda a: a["publishedAt"], reverse=True)
            elif sort_by == "popular":
                found.sort(key=lambda a: a["shares"], reverse=True)
            base = "http://" + self.headers.get("Host", "127.0.0.1") + "/"
            articles = [{"author": a["author"], "title": a["title"], "description": a["description"],
                         "url": a["url"], "urlToImage": base + a["urlToImage"],
                         "publishedAt": a["publishedAt"]} for a in found]
            self.send(200, {"status": "ok", "source": source, "sortBy": sort_by, "articles": articles})

        def picture(self, file):
            if not os.path.isfile(file):
                return self.send(404, {"status": "error", "message": "No such picture"})
            with open(file, "rb") as f:
                self.send(200, f.read(), "image/png")

    return Handler


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8642)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(__file__), "news.json"))
    args = parser.parse_args()
    with open(args.data) as f:
        data = json.load(f)
    folder = os.path.dirname(os.path.abspath(args.data))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), make_handler(data, folder))
    print("news service stand-in on http://127.0.0.1:%d/v1/" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
