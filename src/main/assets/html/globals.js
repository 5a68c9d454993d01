// The NW.js globals games look for (process, global, nw); files are reached through NWJSApi.
(function () {
    if (typeof NWJSApi === 'undefined' || window.nw) return;
    var dir = NWJSApi.execDir();
    window.global = window;
    window.process = window.process || {
        platform: 'win32', env: {}, argv: [], versions: { nw: '0.32.0', node: '10.0.0' },
        mainModule: { filename: dir + '/index.html' },
        cwd: function () { return dir; },
        on: function () {}, exit: function () { window.close(); }
    };
    var win = { on: function () {}, close: function () { window.close(); }, showDevTools: function () {},
        focus: function () {}, maximize: function () {}, enterFullscreen: function () {}, leaveFullscreen: function () {},
        isFullscreen: false, x: 0, y: 0, width: window.innerWidth, height: window.innerHeight, moveTo: function () {}, resizeTo: function () {} };
    window.nw = { Window: { get: function () { return win; } }, App: { argv: [], quit: function () { window.close(); }, dataPath: dir } };
})();
