/*
 * Holds the seven text fields of an AIGC label that StableAIGCTagger writes into an MP3 tag and
 * reads back from it. The fields are public and start as null. Nothing is validated: the setters
 * and the seven-argument constructor store whatever they are given.
 */
package app.aigc;

public class AigcMetadata {
    public String label;
    public String contentProducer;
    public String produceId;
    public String reserveCode1;
    public String propagator;
    public String propagatorId;
    public String reserveCode2;


    public String getLabel() {
        return this.label;
    }

    public String getContentProducer() {
        return this.contentProducer;
    }

    public String getProduceId() {
        return this.produceId;
    }

    public String getReserveCode1() {
        return this.reserveCode1;
    }

    public String getPropagator() {
        return this.propagator;
    }

    public String getPropagatorId() {
        return this.propagatorId;
    }

    public String getReserveCode2() {
        return this.reserveCode2;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setContentProducer(String contentProducer) {
        this.contentProducer = contentProducer;
    }

    public void setProduceId(String produceId) {
        this.produceId = produceId;
    }

    public void setReserveCode1(String reserveCode1) {
        this.reserveCode1 = reserveCode1;
    }

    public void setPropagator(String propagator) {
        this.propagator = propagator;
    }

    public void setPropagatorId(String propagatorId) {
        this.propagatorId = propagatorId;
    }

    public void setReserveCode2(String reserveCode2) {
        this.reserveCode2 = reserveCode2;
    }

    @Override
    public String toString() {
        // The names in this text match the JSON keys used by StableAIGCTagger.buildJson, including
        // PropatorID for the propagator id. A null field prints as null.
        return String.format("AIGCMetadata{Label='%s', ContentProducer='%s', ProduceID='%s', ReserveCode1='%s', Propagator='%s', PropatorID='%s', ReserveCode2='%s'}", new Object[]{this.label, this.contentProducer, this.produceId, this.reserveCode1, this.propagator,
                this.propagatorId, this.reserveCode2});
    }

    public AigcMetadata() {
    }

    /**
     * All seven parameters are Strings, so the compiler does not check their order. The order is
     * label, content producer, produce id, reserve code 1, propagator, propagator id, reserve code
     * 2. Swapping two arguments puts their values under the wrong JSON keys once the object is
     * written.
     */
    public AigcMetadata(String label, String contentProducer, String produceId, String reserveCode1, String propagator, String propagatorId, String reserveCode2) {
        this.label = label;
        this.contentProducer = contentProducer;
        this.produceId = produceId;
        this.reserveCode1 = reserveCode1;
        this.propagator = propagator;
        this.propagatorId = propagatorId;
        this.reserveCode2 = reserveCode2;
    }
}
