# Copied into game/ by the launcher's "Unpack/repack scripts" menu item. On start, the game's
# scripts (.rpy and .rpyc) packed in its .rpa archives are written out under game/, where Ren'Py
# loads and compiles them again; files already there are kept.
init -999 python:
    import os

    def joiplay_unpack_scripts():
        for name in renpy.list_files():
            target = os.path.join(config.gamedir, *name.split("/"))
            if not name.endswith((".rpy", ".rpyc")) or os.path.exists(target):
                continue
            if not os.path.isdir(os.path.dirname(target)):
                os.makedirs(os.path.dirname(target))
            source = renpy.file(name)
            with open(target, "wb") as out:
                out.write(source.read())
            source.close()

    joiplay_unpack_scripts()
