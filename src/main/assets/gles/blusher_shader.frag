precision mediump float;
// Lays one or two blusher textures over the framebuffer content.
uniform sampler2D uFboTexture;
uniform sampler2D uBlusherTexture1;
uniform sampler2D uBlusherTexture2;
uniform int uMultiBlusher;
varying vec2 vTexCoordinate;
void main() {
    vec4 color = texture2D(uFboTexture, vTexCoordinate);
    vec4 blusher = texture2D(uBlusherTexture1, vTexCoordinate);
    color = blusher + color * (1.0 - blusher.a);
    if (uMultiBlusher == 1) {
        vec4 second = texture2D(uBlusherTexture2, vTexCoordinate);
        color = second + color * (1.0 - second.a);
    }
    gl_FragColor = color;
}
