# Copied into game/ by the launcher's "Unpack archives" menu item. On start, every file packed in
# the game's .rpa archives is written out under game/; files already there are kept.
init -999 python:
    import os

    def joiplay_unpack(wanted):
        for name in renpy.list_files():
            target = os.path.join(config.gamedir, *name.split("/"))
            if not wanted(name) or os.path.exists(target):
                continue
            if not os.path.isdir(os.path.dirname(target)):
                os.makedirs(os.path.dirname(target))
            source = renpy.file(name)
            with open(target, "wb") as out:
                out.write(source.read())
            source.close()

    joiplay_unpack(lambda name: True)
