/*:
 * @plugindesc Cheat Menu
 * @help A "Cheats" button at the top left opens a small menu: gold, party recovery, saving.
 */
(function () {
    var actions = {
        '+10000 Gold': function () { $gameParty.gainGold(10000); },
        'Recover party': function () { $gameParty.members().forEach(function (actor) { actor.recoverAll(); }); },
        'Save now': function () { SceneManager.push(Scene_Save); },
        'Walk through walls': function () { $gamePlayer.setThrough(!$gamePlayer.isThrough()); }
    };
    function install() {
        var button = document.createElement('button');
        var menu = document.createElement('div');
        button.textContent = 'Cheats';
        button.style.cssText = 'position:fixed;left:4px;top:4px;z-index:1000;opacity:0.5;background:#202020;color:#fff;border:1px solid #888';
        menu.style.cssText = 'position:fixed;left:4px;top:32px;z-index:1000;display:none;background:#202020;padding:4px';
        Object.keys(actions).forEach(function (name) {
            var item = document.createElement('button');
            item.textContent = name;
            item.style.cssText = 'display:block;width:100%;margin:2px 0;background:#3050a0;color:#fff;border:0;padding:6px';
            item.onclick = function () { try { if ($gameParty) actions[name](); } catch (e) { console.log(e.stack); } };
            menu.appendChild(item);
        });
        button.onclick = function () { menu.style.display = menu.style.display === 'none' ? 'block' : 'none'; };
        document.body.appendChild(button);
        document.body.appendChild(menu);
    }
    if (document.readyState === 'complete') install(); else window.addEventListener('load', install);
})();
