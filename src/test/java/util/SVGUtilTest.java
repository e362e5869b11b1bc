/*
 * Each test sends SVGUtil calls through draw, which captures what they print, then checks the text
 * with assertHas for substrings and count for how often a tag occurs. The first group covers one
 * library area per test: header, graphics state, shapes, paths, transforms, symbols, guide marks,
 * colour, random numbers, trigonometry and the turtle. The second group covers clamping, branch
 * choices and edge cases. Page size, stroke, fill and turtle position are shared static state, so
 * a test that changes the page size puts back 297 by 210.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static util.SVGUtil.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import org.junit.jupiter.api.Test;

/**
 * Tests of SVGUtil on the SVG text that its calls write to System.out.
 * The state is static, so each test starts a document and sets what it relies on.
 */
class SVGUtilTest {

  /** Runs the calls and returns what they write to System.out. */
  private static String draw(Runnable calls) {
    // Keeping the original stream lets the finally block restore it even when the calls throw, so
    // one failing test cannot leave later tests printing into a dead buffer.
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    // The buffer collects all printed text, including printf output, until toString decodes it
    // with the platform charset.
    System.setOut(new PrintStream(buffer, true));
    try {
      calls.run();
    } finally {
      System.setOut(out);
    }
    return buffer.toString();
  }

  /** How often part occurs in svg. */
  private static int count(String svg, String part) {
    // The part is used as a regular expression, and limit -1 keeps trailing empty pieces, so n
    // matches give n+1 pieces; for example "a</g>b</g>" splits into "a", "b" and "", giving 3 - 1
    // = 2.
    return svg.split(part, -1).length - 1;
  }

  private static void assertHas(String svg, String... parts) {
    for (String part : parts) {
      // The message is built only on failure and includes the whole SVG, so the report shows what
      // was actually written.
      assertTrue(svg.contains(part), () -> "missing " + part + " in\n" + svg);
    }
  }

  //
  // Each area of the library
  //

  @Test
  void pageSizeAndEncodingGoIntoTheHeaderAndFinishEndsTheDocument() {
    String svg = draw(() -> {
      setPageSize(100, 50);
      startEnc("UTF-8");
      finish();
    });
    // This runs before the next draw, so the start call below sees the default page again; that
    // check also shows that start without startEnc declares Shift_JIS.
    setPageSize(297, 210);
    assertTrue(svg.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
    // Page size goes into the header with two decimals, in millimetres for width and height and
    // unitless for the viewBox.
    assertHas(svg, "width=\"100.00mm\" height=\"50.00mm\"", "viewBox=\"0 0 100.00 50.00\"");
    assertTrue(svg.endsWith("</svg>\n"));
    assertHas(draw(SVGUtil::start), "encoding=\"Shift_JIS\"", "width=\"297.00mm\" height=\"210.00mm\"");
  }

  @Test
  void graphicsStateGoesIntoTheNextShape() {
    String svg = draw(() -> {
      start();
      stroke(0x123456);
      strokeWeight(0.5);
      strokeOpacity(0.25);
      fill(0xabcdef);
      fillOpacity(0.75);
      rect(1, 2, 3, 4);
      noStroke();
      noFill();
      rect(1, 2, 3, 4);
      textFont("Arial", 8);
      text("hi", 0, 0);
    });
    // The second rect shows that noStroke and noFill set only the colour to none, while weight and
    // both opacities carry over.
    assertHas(svg,
        "stroke=\"#123456\" stroke-width=\"0.500000\" stroke-opacity=\"0.250000\""
            + "  fill=\"#abcdef\" fill-opacity=\"0.750000\" />",
        "stroke=\"none\" stroke-width=\"0.500000\" stroke-opacity=\"0.250000\""
            + "  fill=\"none\" fill-opacity=\"0.750000\" />",
        "font-family=\"Arial\" font-size=\"8.000000\"");
  }

  @Test
  void shapePrimitivesWriteTheirElements() {
    String svg = draw(() -> {
      start();
      line(1, 2, 3, 4);
      rect(1, 2, 3, 4);
      ellipse(10, 20, 6, 4);
      triangle(0, 0, 1, 0, 0, 1);
      quad(0, 0, 1, 0, 1, 1, 0, 1);
      arc360(50, 50, 20, 10, 0, 90);
      bezier(0, 0, 1, 1, 2, 1, 3, 0);
      text("Hello", 5, 6);
    });
    // Worked numbers: ellipse(10, 20, 6, 4) halves width and height into rx 3 and ry 2; arc360(50,
    // 50, 20, 10, 0, 90) has radii 10 and 5, starts at 0 degrees at (60, 50) and ends at 90
    // degrees at (50, 55), because y grows downward.
    assertHas(svg,
        "<line x1=\"1.000000\" y1=\"2.000000\" x2=\"3.000000\" y2=\"4.000000\"",
        "<rect width=\"3.000000\" height=\"4.000000\"  x=\"1.000000\" y=\"2.000000\"",
        "<ellipse rx=\"3.000000\" ry=\"2.000000\"  cx=\"10.000000\" cy=\"20.000000\"",
        "<polygon points=\"0.000000,0.000000  1.000000,0.000000, 0.000000,1.000000\"",
        "<polygon points=\"0.000000,0.000000  1.000000,0.000000, 1.000000,1.000000, 0.000000,1.000000\"",
        "<path d=\"M60.000000,50.000000 A10.000000,5.000000 0 0,1 50.000000,55.000000\"",
        "<path d=\"M0.000000,0.000000  C1.000000,1.000000 2.000000,1.000000 3.000000,0.000000\"",
        "<text x=\"5.000000\" y=\"6.000000\"", ">\nHello\n</text>");
    // Text content is XML-escaped, so & and < cannot break the document.
    assertHas(draw(() -> text("Fish & Chips < 5", 0, 0)), ">\nFish &amp; Chips &lt; 5\n</text>");
    Locale locale = Locale.getDefault();
    // A German default locale writes decimal commas; the check shows coordinates are still written
    // with a dot.
    Locale.setDefault(Locale.GERMANY);
    try {
      assertHas(draw(() -> line(1.5, 2, 3, 4)), "<line x1=\"1.500000\" y1=\"2.000000\"");
    } finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  void multiVertexShapeWritesOnePath() {
    String svg = draw(() -> {
      start();
      beginShape();
      vertex(0, 0);
      vertex(1, 0);
      bezierVertex(1, 1, 2, 2, 3, 3);
      endShape(true);
    });
    // Unlike bezier, bezierVertex writes "C" followed by a space, and endShape(true) appends Z.
    assertHas(svg, "<path d=\"M0.000000,0.000000 L1.000000,0.000000 "
        + "C 1.000000,1.000000 2.000000,2.000000 3.000000,3.000000 Z\"");
  }

  @Test
  void transformationsOpenGroupsThatResetMatrixCloses() {
    String svg = draw(() -> {
      start();
      translate(1, 2);
      rotate360(90);
      rotate(PI);
      scale(2, 3);
      resetMatrix();
    });
    // rotate(PI) is written in degrees as 180. Each call opens its own group, so resetMatrix has
    // four to close.
    assertHas(svg, "<g transform=\"translate(1.000000,2.000000)\">", "<g transform=\"rotate(90.000000)\">",
        "<g transform=\"rotate(180.000000)\">", "<g transform=\"scale(2.000000, 3.000000)\">");
    assertEquals(4, count(svg, "</g>"));
  }

  @Test
  void symbolsAreDefinedAndReused() {
    String svg = draw(() -> {
      start();
      smilieSymbol1("happy");
      smilieSymbol2("plain");
      smilieSymbol3("sad");
      flowerSymbol("flower");
      heartSymbol("heart");
      stroke(0x000000);
      fill(0xff0000);
      fillOpacity(1);
      use("#heart", 1, 2, 3, 4);
      image("photo.png", 5, 6, 7, 8);
    });
    for (String id : new String[] {"happy", "plain", "sad", "flower", "heart"}) {
      assertHas(svg, "<symbol viewBox=\"0 0 5000 5000\" preserveAspectRatio=\"xMidYMid\" id=\"" + id + "\">");
    }
    assertEquals(5, count(svg, "</symbol>"));
    // The use element is wrapped in a group whose style carries the current stroke and fill, so
    // one symbol can be placed in different colours.
    assertHas(svg, "<g style=\"stroke:#000000;", ";fill:#ff0000;fill-opacity:1.000000\">\n"
        + "<use x=\"1.000000\" y=\"2.000000\" width=\"3.000000\" height=\"4.000000\" xlink:href=\"#heart\" />\n</g>",
        "<image x=\"5.000000\" y=\"6.000000\" width=\"7.000000\" height=\"8.000000\" xlink:href=\"photo.png\" />");
  }

  @Test
  void guideBarsAndRulersMarkTheStampZone() {
    String svg = draw(() -> {
      start();
      upperBar(5);
      lowerBar(5);
      guideBars(2);
      rulers();
    });
    // Worked numbers on the 210 high page: the upper bar ends at 23.5 + 5 = 28.5 and the lower bar
    // starts at 210 - 28.5 = 181.5. The rulers draw 20 mm lines at the left and right edges at
    // those two heights.
    assertHas(svg, "<rect width=\"297.000000\" height=\"5.000000\"  x=\"0.000000\" y=\"23.500000\"",
        "<rect width=\"297.000000\" height=\"5.000000\"  x=\"0.000000\" y=\"181.500000\"",
        "<line x1=\"0.000000\" y1=\"28.500000\" x2=\"20.000000\" y2=\"28.500000\"",
        "<line x1=\"277.000000\" y1=\"181.500000\" x2=\"297.000000\" y2=\"181.500000\""
            + "  stroke=\"#000000\" stroke-width=\"0.200000\"");
    assertEquals(4, count(svg, "<rect "));
    assertEquals(4, count(svg, "<line "));
  }

  @Test
  void colourHelpersBuildRgbNumbers() {
    assertEquals(0x010203, rgb255(1, 2, 3));
    // Scaled channels are truncated, not rounded: 0.5 * 255 = 127.5 gives 0x7f. rgb100 maps 20, 40
    // and 60 to 51, 102 and 153.
    assertEquals(0xff007f, rgb1(1, 0, 0.5));
    assertEquals(0x336699, rgb100(20, 40, 60));
    assertEquals(0x00ffff, hsb100(50, 100, 100));
    assertEquals(0x00ff00, hsb360(120, 100, 100));
    // A hue of 170 on the 255 scale is 170 / 255 * 360 = 240 degrees, which is pure blue.
    assertEquals(0x0000ff, hsb255(170, 255, 255));
    assertEquals(0x808080, bw255(128));
    assertEquals(0x7f7f7f, bw100(50));
    assertEquals(0x7f7f7f, bw1(0.5));
  }

  @Test
  void sameSeedGivesSameSequenceWithinRange() {
    draw(SVGUtil::start);
    // Reseeding with the same value must replay all 1000 draws exactly, and each draw must lie in
    // the half-open range [2, 5).
    randomSeed(42);
    double[] first = new double[1000];
    for (int i = 0; i < first.length; i++) {
      first[i] = randomInRange(2, 5);
      assertTrue(first[i] >= 2 && first[i] < 5, "out of [2, 5): " + first[i]);
    }
    randomSeed(42);
    for (double value : first) {
      assertEquals(value, randomInRange(2, 5));
    }
    randomSeed(43);
    assertNotEquals(first[0], randomInRange(2, 5));
  }

  @Test
  void trigonometryWorksInDegrees() {
    assertEquals(Math.PI, radians(180), 1e-12);
    assertEquals(0.5, cos360(60), 1e-12);
    assertEquals(1.0, sin360(90), 1e-12);
  }

  @Test
  void turtleDrawsWithThePenDownAndOnlyMovesWithItUp() {
    String svg = draw(() -> {
      start();
      go(10, 10);
      direction(0);
      penDown();
      forward(5);
      turn(90);
      forward(5);
      // Direction 0 points along +x and turn(90) turns toward +y, which is down the page, so two 5
      // mm steps from (10, 10) end at (15, 15).
      assertEquals(15, getX(), 1e-9);
      assertEquals(15, getY(), 1e-9);
      penUp();
      // With the pen up the turtle only moves, which is why exactly two lines appear.
      forward(5);
      assertEquals(20, getY(), 1e-9);
    });
    assertHas(svg, "<line x1=\"10.000000\" y1=\"10.000000\" x2=\"15.000000\" y2=\"10.000000\"",
        "<line x1=\"15.000000\" y1=\"10.000000\" x2=\"15.000000\" y2=\"15.000000\"");
    assertEquals(2, count(svg, "<line "));
    // center places the turtle at the middle of the default 297 by 210 page.
    center();
    assertEquals(148.5, getX());
    assertEquals(105, getY());
  }

  //
  // Branches and edge cases
  //

  @Test
  void hsb1CoversEachSectorWrapsTheHueAndGivesGreyWithoutSaturation() {
    // Each hue is the middle of a 60 degree sector, where one channel is full, one is zero and one
    // is half; for example 30 degrees gives ff, 7f, 00.
    int[] sectors = {0xff7f00, 0x7fff00, 0x00ff7f, 0x007fff, 0x7f00ff, 0xff007f};
    for (int i = 0; i < 6; i++) {
      assertEquals(sectors[i], hsb1((30 + 60 * i) / 360.0, 1, 1), "sector " + i);
    }
    // Hue wraps modulo 1, negative values included, so 1.5 and -0.5 both act as 0.5.
    assertEquals(hsb1(0.5, 1, 1), hsb1(1.5, 1, 1));
    assertEquals(hsb1(0.5, 1, 1), hsb1(-0.5, 1, 1));
    assertEquals(0x7f7f7f, hsb1(0.3, 0, 0.5));
  }

  @Test
  void valuesAreClampedToTheirRanges() {
    assertEquals(0, bound1(-0.5));
    assertEquals(1, bound1(1.5));
    assertEquals(0.3, bound1(0.3));
    assertEquals(0, bound255(-1));
    assertEquals(255, bound255(300));
    // Each channel is clamped on its own: 300 becomes 255 and -5 becomes 0.
    assertEquals(0xff0080, rgb255(300, -5, 128));
    assertEquals(0xffffff, rgb100(100, 100, 100));
    assertEquals(0xffffff, bw100(100));
    String svg = draw(() -> {
      start();
      // An out-of-range colour clamps to white rather than being masked to its low 24 bits.
      stroke(0x1000000);
      strokeOpacity(2);
      fill(0x1234567);
      fillOpacity(-1);
      rect(0, 0, 1, 1);
    });
    assertHas(svg, "stroke=\"#ffffff\"", "stroke-opacity=\"1.000000\"",
        "fill=\"#ffffff\" fill-opacity=\"0.000000\"");
  }

  @Test
  void arcSwapsStartAndStopAndFlagsOnlyArcsPastHalfATurn() {
    // Swapping start and stop writes identical output, so the angles are ordered before use.
    assertEquals(draw(() -> { start(); arc(0, 0, 2, 2, 0, PI / 2); }),
        draw(() -> { start(); arc(0, 0, 2, 2, PI / 2, 0); }));
    // The large-arc flag stays 0 at exactly 180 degrees and becomes 1 only past it.
    assertHas(draw(() -> { start(); arc360(0, 0, 2, 2, 0, 180); }), " 0 0,1 ");
    assertHas(draw(() -> { start(); arc360(0, 0, 2, 2, 0, 181); }), " 0 1,1 ");
  }

  @Test
  void popMatrixClosesOnlyItsOwnGroupsAndFinishClosesTheRest() {
    // The printed marker divides the output into what popMatrix wrote and what finish wrote.
    String[] parts = draw(() -> {
      start();
      translate(1, 1);
      pushMatrix();
      translate(2, 2);
      scale(2, 2);
      popMatrix();
      printf("popped%n");
      finish();
    }).split("popped");
    // The translate issued before pushMatrix stays open through popMatrix, which closes only the
    // two groups opened after it; finish closes that remaining group.
    assertEquals(2, count(parts[0], "</g>"));
    assertEquals(1, count(parts[1], "</g>"));
  }

  @Test
  void endShapeClosesOnlyWhenAskedAndEachShapeStartsWithMove() {
    String svg = draw(() -> {
      start();
      beginShape();
      vertex(0, 0);
      vertex(1, 1);
      endShape(false);
      beginShape();
      vertex(2, 2);
      endShape(false);
    });
    // endShape(false) writes no Z, and a shape with a single vertex writes only its move.
    assertHas(svg, "<path d=\"M0.000000,0.000000 L1.000000,1.000000 \"\n", "<path d=\"M2.000000,2.000000 \"\n");
    assertFalse(svg.contains("Z\""));
  }

  @Test
  void turtleGoWhileDrawingDrawsOnFromTheNewPoint() {
    String svg = draw(() -> {
      start();
      go(0, 0);
      direction(0);
      penDown();
      forward(1);
      // A go while the pen is down draws no connecting line; the next forward draws from the new
      // point.
      go(50, 50);
      forward(1);
    });
    assertHas(svg, "<line x1=\"50.000000\" y1=\"50.000000\" x2=\"51.000000\" y2=\"50.000000\"");
    assertEquals(2, count(svg, "<line "));
  }

  @Test
  void rulersKeepTheStrokeColourAndWeight() {
    // The rulers are drawn in black at 0.2 width, yet the next shape still uses the colour and
    // weight set here.
    String svg = draw(() -> {
      start();
      stroke(0xff0000);
      strokeWeight(1.5);
      rulers();
      line(0, 0, 1, 1);
    });
    assertHas(svg, "x2=\"1.000000\" y2=\"1.000000\"  stroke=\"#ff0000\" stroke-width=\"1.500000\"");
  }
}
