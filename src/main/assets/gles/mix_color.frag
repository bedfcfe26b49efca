precision mediump float;
// Bucket fill: the area whose mask colour is uSelectMaskColor takes the selected colour (a
// vertical gradient to uGradientColor), optionally textured and shaded by the original art.
uniform sampler2D uMaskTexture;
uniform sampler2D uOrgTexture;
uniform sampler2D uDecorateTexture;
uniform vec4 uSelectColor;
uniform vec4 uGradientColor;
uniform vec4 uSelectMaskColor;
uniform float uDecorateAlpha;
uniform float uOrgRatio;
uniform float uOrgAlpha;
varying vec2 vTexCoordinate;
void main() {
    vec4 mask = texture2D(uMaskTexture, vTexCoordinate);
    float inside = 1.0 - step(0.01, distance(mask.rgb, uSelectMaskColor.rgb));
    vec3 color = mix(uSelectColor.rgb, uGradientColor.rgb, vTexCoordinate.y);
    vec4 decorate = texture2D(uDecorateTexture, vTexCoordinate);
    color = mix(color, color * decorate.rgb, uDecorateAlpha * decorate.a);
    vec4 org = texture2D(uOrgTexture, vTexCoordinate);
    color = mix(color, color * org.rgb, uOrgRatio * uOrgAlpha);
    gl_FragColor = vec4(color * inside, inside);
}
