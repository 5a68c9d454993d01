// Tyrano player for Android: keeps the game's saves in its folder through NWJSApi.
(function () {
    if (typeof NWJSApi === 'undefined') return;
    function install() {
        if (typeof $ === 'undefined') return;
        $.setStorage = function (key, value) { NWJSApi.setStorage(key + '.sav', escape(JSON.stringify(value))); };
        $.getStorage = function (key) { var data = NWJSApi.getStorage(key + '.sav'); return data ? unescape(data) : null; };
    }
    document.addEventListener('DOMContentLoaded', install);
})();
