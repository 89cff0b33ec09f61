package unnamed;

import java.io.Serializable;

/**
 * Marker interface for serializable content.
 */

public interface Payload extends Serializable {
}
