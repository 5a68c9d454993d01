/*:
 * @plugindesc Copy texts from windows.
 * @help Each message shown is copied to the clipboard (for translation apps).
 */
(function () {
    if (typeof NWJSApi === 'undefined') return;
    var startMessage = Window_Message.prototype.startMessage;
    Window_Message.prototype.startMessage = function () {
        try {
            NWJSApi.setClipboard($gameMessage.allText().replace(/\\[A-Za-z]+\[[^\]]*\]|\\[^A-Za-z]/g, ''));
        } catch (e) { console.log(e.stack); }
        startMessage.call(this);
    };
})();
