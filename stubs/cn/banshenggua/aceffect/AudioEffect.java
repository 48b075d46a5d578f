// Stand-in for the voice-effect library cn.banshenggua.aceffect (native reverb and voice changers),
// which no public registry serves. It keeps the chosen effect and hands the PCM back unchanged,
// reporting every byte as processed.
package cn.banshenggua.aceffect;

public class AudioEffect {
    private boolean attached;
    private int effect;
    private String effectName;
    private float effectParam;

    public void attachEffect() {
        attached = true;
    }

    public void detachEffect() {
        attached = false;
    }

    public int doEffect(byte[] pcm, int size, int bitsPerSample, int channels) {
        return attached ? size : 0;
    }

    public void setEffectParam(int effect) {
        this.effect = effect;
        this.effectName = null;
    }

    public void setEffectParamByName(String name, float param) {
        this.effectName = name;
        this.effectParam = param;
    }
}
