/*
 * Pins the pylon field's numbers: a line factor falling from 1 near to 0.5 far, an edge ramp over
 * the outer quarter of the radius, and a surge-boosted strength capped at CAP.
 */
package dev.zendera.tempestalmanac;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PylonFieldTest {
    @Test
    void lineFactorFallsFromNearToFar() {
        assertEquals(1.0, PylonField.lineFactor(0));
        assertEquals(0.75, PylonField.lineFactor(10), 1e-9);
        assertEquals(0.5, PylonField.lineFactor(100));
    }

    @Test
    void edgeRampsOverTheOuterQuarter() {
        assertEquals(1.0, PylonField.edge(18, 24));
        // Radius 24: the ramp runs from 18 to 24, so 21 is halfway and gives 0.5.
        assertEquals(0.5, PylonField.edge(21, 24), 1e-9);
        assertEquals(0.0, PylonField.edge(24, 24));
        assertEquals(0.0, PylonField.edge(0, 0), "no radius, no field");
    }

    @Test
    void strengthIsBoostedInASurgeAndCapped() {
        // 0.8 times the edge value 0.5 is 0.4; in a surge, 1.25 times that is 0.5.
        assertEquals(0.4, PylonField.strength(0.8, 21, 24, false, 1.25), 1e-9);
        assertEquals(0.5, PylonField.strength(0.8, 21, 24, true, 1.25), 1e-9);
        assertEquals(PylonField.CAP, PylonField.strength(1.0, 0, 24, true, 3.0));
        assertEquals(0.75, PylonField.conduitBase(1.0));
    }
}
