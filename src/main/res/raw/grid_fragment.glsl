precision mediump float;

varying vec4 v_Color;
varying vec3 v_Grid;

void main() {
    // A darker line every 10 units of x and z.
    if ((mod(abs(v_Grid.x), 10.0) < 0.1) || (mod(abs(v_Grid.z), 10.0) < 0.1)) {
        gl_FragColor = vec4(v_Color.rgb * 0.5, v_Color.a);
    } else {
        gl_FragColor = v_Color;
    }
}
