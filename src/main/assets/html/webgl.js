// Uses the renderer the game's WebGL option chooses (RPG Maker MV and MZ).
(function () {
    if (typeof NWJSApi === 'undefined') return;
    document.addEventListener('DOMContentLoaded', function () {
        if (typeof SceneManager !== 'undefined' && !NWJSApi.isWebGL()) {
            SceneManager.preferableRendererType = function () { return 'canvas'; };
        }
    });
})();
