//=============================================================================
// JoiMV.js
//=============================================================================
/*:
 * @plugindesc Replace StorageManager functions with JoiPlayer functions
 * @help Saves go to the game's save folder through the player's NWJSApi bridge.
 */
(function () {
    if (typeof NWJSApi === 'undefined') return;
    StorageManager.isLocalMode = function () { return true; };
    StorageManager.joiFileName = function (savefileId) {
        if (savefileId < 0) return 'config.rpgsave';
        return savefileId === 0 ? 'global.rpgsave' : 'file' + savefileId + '.rpgsave';
    };
    StorageManager.saveToLocalFile = function (savefileId, json) {
        NWJSApi.saveFile(this.joiFileName(savefileId), LZString.compressToBase64(json));
    };
    StorageManager.loadFromLocalFile = function (savefileId) {
        var data = NWJSApi.getFile(this.joiFileName(savefileId));
        return data ? LZString.decompressFromBase64(data) : null;
    };
    StorageManager.localFileExists = function (savefileId) {
        return NWJSApi.isFileExists(this.joiFileName(savefileId));
    };
    StorageManager.removeLocalFile = function (savefileId) {
        NWJSApi.removeFile(this.joiFileName(savefileId));
    };
})();
