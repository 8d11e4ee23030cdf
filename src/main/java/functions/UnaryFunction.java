/*
 * Generic single-argument function with a result; lambdas can implement it.
 */
package functions;

/**
 * Function taking one argument.
 *
 * @param <T> type of the argument
 * @param <R> type of the result
 */
public interface UnaryFunction<T, R> {
    R apply(T argument);
}
