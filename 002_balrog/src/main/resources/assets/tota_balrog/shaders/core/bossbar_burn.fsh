#version 150

uniform sampler2D uFillTex;
uniform sampler2D uMaskTex;
uniform sampler2D uNoiseTex;

uniform float uHp;
uniform float uTime;
uniform float uAmp;
uniform float uFeather;
uniform vec4 uUvRect;
uniform vec4 uMaskUvRect;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

// Quad UVs run 0..1 across the bar; the fill shows up to uHp of its width.
// The edge wobbles by the scrolling noise (uAmp of the width, easing to
// nothing at full and empty health) and fades out over uFeather past it.
void main() {
    vec2 noiseUv = vec2(texCoord0.x * 0.25 + uTime * 0.03, texCoord0.y * 0.5 - uTime * 0.07);
    float noise = texture(uNoiseTex, noiseUv).r - 0.5;
    float amp = uAmp * clamp(min(uHp, 1.0 - uHp) * 10.0, 0.0, 1.0);
    float edge = uHp + noise * amp;
    float shown = 1.0 - smoothstep(edge, edge + uFeather, texCoord0.x);

    vec4 fill = texture(uFillTex, mix(uUvRect.xy, uUvRect.zw, texCoord0)) * vertexColor;
    float mask = texture(uMaskTex, mix(uMaskUvRect.xy, uMaskUvRect.zw, texCoord0)).a;
    fill.a *= shown * mask;
    if (fill.a <= 0.0) {
        discard;
    }
    fragColor = fill;
}
