precision mediump float;
// Brush strokes stay inside the area whose mask colour is uMaskColor; in render mode 1 they are
// laid over the colour texture.
uniform sampler2D uMaskTexture;
uniform sampler2D uBrushTexture;
uniform sampler2D uColorTexture;
uniform vec4 uMaskColor;
uniform int uRenderMode;
varying vec2 vTexCoordinate;
void main() {
    vec4 mask = texture2D(uMaskTexture, vTexCoordinate);
    float inside = 1.0 - step(0.01, distance(mask.rgb, uMaskColor.rgb));
    vec4 brush = texture2D(uBrushTexture, vTexCoordinate) * inside;
    if (uRenderMode == 1) {
        vec4 color = texture2D(uColorTexture, vTexCoordinate);
        brush = brush + color * (1.0 - brush.a);
    }
    gl_FragColor = brush;
}
