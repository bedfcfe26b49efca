precision mediump float;
uniform sampler2D uMaskTexture;
varying vec2 vTexCoordinate;
void main() {
    gl_FragColor = texture2D(uMaskTexture, vTexCoordinate);
}
