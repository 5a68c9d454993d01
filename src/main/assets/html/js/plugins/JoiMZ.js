/*:
 * @target MZ
 * @plugindesc Modifications for MZ
 * @help Saves go to the game's save folder through the player's NWJSApi bridge.
 */
(function () {
    if (typeof NWJSApi === 'undefined') return;
    StorageManager.isLocalMode = function () { return true; };
    StorageManager.saveToLocalFile = function (saveName, zip) {
        NWJSApi.saveFile(saveName + '.rmmzsave', zip);
        return Promise.resolve();
    };
    StorageManager.loadFromLocalFile = function (saveName) {
        var zip = NWJSApi.getFile(saveName + '.rmmzsave');
        return zip ? Promise.resolve(zip) : Promise.reject(new Error('No save: ' + saveName));
    };
    StorageManager.localFileExists = function (saveName) {
        return NWJSApi.isFileExists(saveName + '.rmmzsave');
    };
    StorageManager.removeLocalFile = function (saveName) {
        NWJSApi.removeFile(saveName + '.rmmzsave');
    };
})();
