// Node.js-style modules (fs, path, nw.gui) for HTML games, backed by the player's NWJSApi bridge.
(function () {
    if (typeof NWJSApi === 'undefined' || window.__joiplayRequire) return;
    var api = NWJSApi;
    function encodingOf(options) { return typeof options === 'string' ? options : (options && options.encoding) || ''; }
    function toBuffer(json) {
        var bytes = new Uint8Array(JSON.parse(json).data.map(Number));
        bytes.toString = function () { return new TextDecoder().decode(bytes); };
        return bytes;
    }
    function fromData(data) {
        if (typeof data === 'string') return data;
        return JSON.stringify({ type: 'Buffer', data: Array.from(new Uint8Array(data.buffer || data)) });
    }
    function missing(p) { var e = new Error("ENOENT: no such file or directory, open '" + p + "'"); e.code = 'ENOENT'; return e; }
    var fs = {
        existsSync: function (p) { return api.existsSync(String(p)); },
        readFileSync: function (p, options) {
            var data = api.readFileSync(String(p), encodingOf(options));
            if (data === '\b\b\b') throw missing(p);
            return encodingOf(options) ? data : toBuffer(data);
        },
        writeFileSync: function (p, data) { api.writeFileSync(String(p), fromData(data)); },
        appendFileSync: function (p, data) { api.appendFileSync(String(p), String(data)); },
        copyFileSync: function (source, target) { api.copyFileSync(String(source), String(target)); },
        mkdirSync: function (p) { api.mkdirSync(String(p)); },
        unlinkSync: function (p) { api.unlinkSync(String(p)); },
        renameSync: function (oldPath, newPath) { api.renameFileSync(String(oldPath), String(newPath)); },
        readdirSync: function (p) { return JSON.parse(api.readdirSync(String(p))); },
        statSync: function (p) {
            var dir = api.isDir(String(p));
            return { isDirectory: function () { return dir; }, isFile: function () { return !dir; }, size: api.getSize(String(p)) };
        }
    };
    ['readFile', 'writeFile', 'unlink', 'mkdir', 'rename', 'readdir', 'stat'].forEach(function (name) {
        var sync = fs[name === 'rename' ? 'renameSync' : name + 'Sync'];
        fs[name] = function () {
            var args = Array.prototype.slice.call(arguments);
            var callback = typeof args[args.length - 1] === 'function' ? args.pop() : function () {};
            try { var result = sync.apply(fs, args); setTimeout(function () { callback(null, result); }, 0); }
            catch (e) { setTimeout(function () { callback(e); }, 0); }
        };
    });
    var path = {
        sep: '/',
        join: function () { return Array.prototype.join.call(arguments, '/').replace(/\/+/g, '/'); },
        dirname: function (p) { return String(p).replace(/\/[^\/]*\/?$/, '') || '/'; },
        basename: function (p, ext) { var base = String(p).replace(/\/$/, '').split('/').pop(); return ext && base.endsWith(ext) ? base.slice(0, -ext.length) : base; },
        extname: function (p) { var match = /\.[^.\/]*$/.exec(String(p)); return match ? match[0] : ''; },
        resolve: function () { return path.join.apply(path, arguments); },
        normalize: function (p) { return api.normalizePath(String(p)); }
    };
    var modules = { fs: fs, path: path, os: { platform: function () { return 'android'; } } };
    window.__joiplayRequire = function (name) {
        if (name === 'nw.gui') return window.nw;
        if (modules[name]) return modules[name];
        throw new Error("Cannot find module '" + name + "'");
    };
    window.require = window.__joiplayRequire;
})();
