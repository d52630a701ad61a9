/*
 * Callback pair: a Transformer turns what a Producer supplies into a result.
 */
package app.callback;

public interface Transformer {
    public Object transform(Producer producer);

    public interface Producer {
        public Object produce();
    }
}
