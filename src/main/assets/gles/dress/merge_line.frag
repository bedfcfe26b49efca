precision mediump float;
// Keeps the line art only where the mask covers.
uniform sampler2D uLineTexture;
uniform sampler2D uMaskTexture;
varying vec2 vTexCoordinate;
void main() {
    vec4 line = texture2D(uLineTexture, vTexCoordinate);
    float mask = texture2D(uMaskTexture, vTexCoordinate).a;
    gl_FragColor = line * mask;
}
