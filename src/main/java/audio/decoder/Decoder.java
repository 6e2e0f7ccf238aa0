/*
 * Empty abstract base type that Mp3Decoder extends; it declares no members.
 */
package audio.decoder;

public abstract class Decoder {
}
