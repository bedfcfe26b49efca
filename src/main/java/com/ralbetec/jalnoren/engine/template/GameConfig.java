package com.ralbetec.jalnoren.engine.template;

/**
 * What an engine needs to load one game: its ident, the package, sound and data paths, the scene
 * to open and the language. Serialised to JSON as the engine's LoadGame params.
 */
public class GameConfig {
    public String ident;
    public String subpkgPath;
    public String subsoundPath;
    public String gameDataPath;
    public String scene;
    public String language;
}
