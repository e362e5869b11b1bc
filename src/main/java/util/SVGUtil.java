package util;

import java.util.Locale;
import java.util.Random;
import java.util.Stack;

/**
 * A class to help with SVG creation
 */
public class SVGUtil {

  //
  // Page Control
  //

  /**
   * Sets the size of the SVG page.
   */

  private static double width  = 297;
  private static double height = 210;

  /**
   * Read only when startEnc() writes the header, so this must be called before start().
   */
  public static void setPageSize(double pageWidth, double pageHeight) {
    width  = pageWidth;
    height = pageHeight;
  }

  public static double getWidth() {
    return width;
  }

  public static double getHeight() {
    return height;
  }

  //
  // Printing Control
  //

  /**
   * Formatted write to stdout, with '.' as the decimal point in any locale.
   */
  public static void printf(String format, Object... args) {
    // SVG numbers need '.' as the decimal separator; Locale.ROOT avoids a ',' under a default
    // locale such as German.
    System.out.printf(Locale.ROOT, format, args);
  }

  public static double bound1(double value) {
    // NaN fails both comparisons and is returned unchanged.
    if (value < 0) {
      value = 0;
    }
    if (value > 1) {
      value = 1;
    }
    return value;
  }

  public static int bound255(int value) {
    if (value < 0) {
      value = 0;
    }
    if (value > 255) {
      value = 255;
    }
    return value;
  }

  //
  // Random Number Generation
  //

  /**
   * Random number generator. For a given seed you always get the same
   * sequence of numbers. If the application doesn't make a randomSeed()
   * call, the generator is seeded based on the current time.
   */
  private static Random randGen;

  /**
   * Sets the seed to a fixed number.
   */
  public static void randomSeed(long seed) {
    randGen = new Random();
    // java.util.Random always yields the same sequence for the same seed.
    randGen.setSeed(seed);
  }

  /**
   * Initialize the random generator using the current time as its
   * seed.  Subsequent calls which use the random generator will
   * produce different sequences every time.
   */
  public static void randomizeByTime() {
    randGen = new Random();
  }

  /**
   * Some value between min and max.
   */
  public static double randomInRange(double min, double max) {
    // nextDouble() lies in [0, 1), so the result lies in [min, max); randGen is null until
    // randomSeed(), randomizeByTime() or startEnc() has run.
    return (max - min) * randGen.nextDouble() + min;
  }

  /**
   * Translate an angle in degrees into radians (one full turn = 2*Pi).
   */
  public static double radians(double degrees) {
    // For example, 90 degrees gives PI / 2.
    return degrees / 180 * Math.PI;
  }

  //
  // Graphics State
  //


  // Line stroke-width Advice:
  //   very fine line: 0.1mm
  //   fine line:      0.2mm
  //   wide line:      0.5mm
  //   title line:     1.0mm
  private static double __strokeWeight = 1.0;

  /**
   * Selects line width.
   */
  public static void strokeWeight(double weight) {
    __strokeWeight = weight;
  }

  private static String __stroke      = "none";

  /**
   * Selects line color (0x00RRGGBB).
   */
  public static void stroke(int rgb) {
    if (rgb > 0x00FFFFFF) rgb = 0x00FFFFFF;
    // %06x pads to six hex digits, so 0x0000FF becomes "#0000ff".
    __stroke = String.format("#%06x", rgb);
  }

  /**
   * Line color is none "transparent" until next stroke() call.
   */
  public static void noStroke() { 
    __stroke = "none";
   }

  private static double __strokeOpacity = 1.0;

  /**
   * Selects line intensity (range: [0..1]).
   */
  public static void strokeOpacity(double opacity) {
    __strokeOpacity = bound1(opacity);
  }

  private static String __fill        = "#000000";

  /**
   * Selects fill color (0x00RRGGBB).
   */
  public static void fill(int rgb) {
    if (rgb > 0x00FFFFFF) rgb = 0x00FFFFFF;
    __fill        = String.format("#%06x", rgb);
  }
  
  /**
   * Fill color is none "transparent" until next fill() call.
   */
  public static void noFill() {
    __fill = "none";
  }

  private static double __fillOpacity = 1.0;

  /**
   * Selects fill intensity (range: [0..1]).
   */
  public static void fillOpacity(double opacity) {
    __fillOpacity = bound1(opacity);
  }

  private static String __fontFamily  = "MS-Mincho";
  private static double __fontSize    = 12;

  /**
   * Specifies font name and font point size. Used by subsequent calls to text().
   */
  public static void textFont(String family, double size) {
    __fontFamily = family;
    __fontSize   = size;
  }

  //
  // Page Setup And Finishing Work
  //

  /**
   * Write XML-encoding tag.
   */
  public static void startEnc(String encoding) {
    printf("<?xml version=\"1.0\" encoding=\"%s\"?>%n",  encoding      );
    printf("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\"%n"         );
    printf("  \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">%n"  );
    // The same numbers for the mm size and the viewBox make one user unit equal one millimetre.
    printf("<svg version=\"1.1\" width=\"%.2fmm\" height=\"%.2fmm\"%n", width, height);
    printf("  viewBox=\"0 0 %.2f %.2f\"%n", width, height               );
    printf("  preserveAspectRatio=\"xMidYMid\"%n"                       );
    printf("  fill-rule=\"evenodd\"%n"                                  );
    printf("  xmlns=\"http://www.w3.org/2000/svg\"%n"                   );
    printf("  xmlns:xlink=\"http://www.w3.org/1999/xlink\">%n"          );
    // Reseeds from the clock on every document start, so a randomSeed() call gives a repeatable
    // sequence only when made after start() or startEnc().
    randomizeByTime();
    __gDepth = 0;
    // The group stack exists only from here on; resetMatrix(), pushMatrix() and popMatrix() need
    // startEnc() to have run first.
    __gStack = new Stack<Integer>();
  }

  /**
   * Write XML-encoding tag using Shift_JIS encoding.
   */
  public static void start() {
    startEnc("Shift_JIS");
  }

  //
  // Drawing Transformation Stack
  //

  /**
   * Leaves draw context at entry level.
   */
   public static void resetMatrix() {
    // Each translate(), rotate360() and scale() leaves its <g> open and adds one to __gDepth; all
    // of them are closed here.
    while (__gDepth > 0) {
      __gDepth--;
      printf("</g>%n");
    }
    // Earlier pushMatrix() marks would refer to depths that no longer exist, so they are dropped
    // along with the groups.
    __gStack.clear(); // abandon everything
  }
  
  private static int           __gDepth = 0;
  private static Stack<Integer> __gStack;

  /**
   * Moves drawing's origin to point (x y). Newly added shapes are drawn
   * to the right of x and below y.
   */
  public static void translate(double x, double y) {
    // The group stays open, so this shift composes with every later transform until popMatrix() or
    // resetMatrix() closes it.
    printf("<g transform=\"translate(%f,%f)\">%n", x, y);
    __gDepth++;
  }

  public static void rotate360(double degrees) {
    // SVG's y axis points down, so positive degrees turn clockwise on the page.
    printf("<g transform=\"rotate(%f)\">%n", degrees);
    __gDepth++;
  }

  public static void rotate(double radians) {
    // SVG rotate() takes degrees, so radians are converted back; PI / 2 becomes 90.
    rotate360(radians * 180 / Math.PI);
  }

  /**
   * Uniform scaling if sx and sy are equal, non-uniform otherwise.
   */
  public static void scale(double sx, double sy) {
    printf("<g transform=\"scale(%f, %f)\">%n", sx, sy);
    __gDepth++;
  }

  /**
   * Pushes the current transformation matrix onto the matrix stack.
   */
  public static void pushMatrix() {
    // Records only the current group depth; popMatrix() later closes groups back down to it.
    __gStack.push(__gDepth);
  }

  /**
   * Restores most recently pushed matrix.
   */
  public static void popMatrix() {
    // Stack.pop() throws EmptyStackException when no pushMatrix() is outstanding, including after
    // resetMatrix() has cleared the stack.
    int depth = __gStack.pop();
    // Restoring means closing every <g> opened by translate(), rotate360() or scale() since the
    // matching push; no transform values are stored, only the depth.
    while (__gDepth > depth) {
      __gDepth--;
      printf("</g>%n");
    }
  }

  //
  // 2D Shape Primitives
  //

  /**
   * Draws a line from (x1 y1) to (x2 y2)
   */
  public static void line(double x1, double y1, double x2, double y2) {
    printf("<line x1=\"%f\" y1=\"%f\" x2=\"%f\" y2=\"%f\"", x1, y1, x2, y2);
    // A line has no interior, so only stroke attributes are written.
    printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\" />%n",
           __stroke, __strokeWeight, __strokeOpacity);
  }

  /**
   * Draws a rectangle whose top left corner is specified by (x y) and
   * with width w and height h.
   */
  public static void rect(double x, double y, double w, double h) {
    printf("<rect width=\"%f\" height=\"%f\"", w, h);
    printf("  x=\"%f\" y=\"%f\"", x, y);
    printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"",
           __stroke, __strokeWeight, __strokeOpacity);
    printf("  fill=\"%s\" fill-opacity=\"%f\" />%n",
           __fill, __fillOpacity);
  }

  /**
   * An ellipse at point (x y) whose dimensions are w by h.
   */
  public static void ellipse(double x, double y, double w, double h) {
    // (x y) is the centre and w, h are full diameters; w = 20 gives rx = 10.
    printf("<ellipse rx=\"%f\" ry=\"%f\"", w/2, h/2);
    printf("  cx=\"%f\" cy=\"%f\"", x, y);
    printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"",
           __stroke, __strokeWeight, __strokeOpacity);
    printf("  fill=\"%s\" fill-opacity=\"%f\" />%n",
           __fill, __fillOpacity);
  }

  /**
   * A 3-sided polygon from point p1 to p2 to p3.
   */
  public static void triangle(double x1, double y1,
                              double x2, double y2,
                              double x3, double y3) {
    printf("<polygon points=");
    printf("\"%f,%f  %f,%f, %f,%f\"",
           x1, y1, x2, y2, x3, y3);
    printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"",
           __stroke, __strokeWeight, __strokeOpacity);
    printf("  fill=\"%s\" fill-opacity=\"%f\" />%n",
           __fill, __fillOpacity);
  }

  /**
   * A 4-sided polygon from vertex (x1 y1) to (x2 y2)
   * to (x3 y3) to (x4 y4).
   */
  public static void quad(double x1, double y1,
                          double x2, double y2,
                          double x3, double y3,
                          double x4, double y4)
  {
    printf("<polygon points=");
    printf("\"%f,%f  %f,%f, %f,%f, %f,%f\"",
           x1, y1, x2, y2, x3, y3, x4, y4);
    printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"",
           __stroke, __strokeWeight, __strokeOpacity);
    printf("  fill=\"%s\" fill-opacity=\"%f\" />%n",
           __fill, __fillOpacity);
  }

  /**
   * The outer edge of the ellipse at ellipse point (x y) whose
   * dimensions are w by h, goes clockwise from start angle to stop angle.
   */
  public static void arc(double x, double y, double w, double h, double start, double stop) {
    // Drawing always runs from the smaller to the larger angle, which keeps stop - start
    // non-negative for the large-arc test.
    if (stop < start) {
      double tmp = stop; stop = start; start = tmp; // swap start and stop
    }
    // Angles are in radians; w and h are full diameters, so the endpoints lie on radii w/2 and h/2
    // around the centre (x y).
    double x1 = x + w/2 * Math.cos(start);
    double y1 = y + h/2 * Math.sin(start);
    double x2 = x + w/2 * Math.cos(stop );
    double y2 = y + h/2 * Math.sin(stop );
    
    // Two arcs join the same endpoints and this flag picks the longer one; e.g. start 0, stop
    // 3*PI/2 spans more than PI and gives 1.
    int largeArc = ((stop - start) > Math.PI) ? 1 : 0;
    printf("<path d=");
    printf("\"M%f,%f", x1, y1); // start
    printf(" A%f,%f", w/2, h/2); // radii
    // Sweep flag 1 follows increasing angle, which is clockwise on the page. When both endpoints
    // coincide, as for 0 to 2*PI, SVG renderers draw no arc segment.
    printf(" 0 %d,%d %f,%f", largeArc, 1, x2, y2); // x-axis-rotation large-arc-flag sweep-flag x y
    printf("\"%n");
    printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"",
           __stroke, __strokeWeight, __strokeOpacity);
    printf("  fill=\"%s\" fill-opacity=\"%f\" />%n",
           __fill, __fillOpacity);
  }

  /**
   * Same as arc but angles in degrees.
   */
  public static void arc360(double x, double y, double w, double h, double startDeg, double stopDeg) {
    arc(x, y, w, h, radians(startDeg), radians(stopDeg));
  }

  /**
   * Draws a bezier curve where (x1 y1) is the start and (x4 y4) is the
   * end point and (x2 y2) and (x3 y3) are control points.
   */
  public static void bezier(double x1, double y1, double x2, double y2,
                            double x3, double y3, double x4, double y4) {
    printf("<path d=");
    printf("\"M%f,%f", x1, y1);
    printf("  C%f,%f %f,%f %f,%f\"%n", x2, y2, x3, y3, x4, y4);
    printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"",
           __stroke, __strokeWeight, __strokeOpacity);
    // A curve is always unfilled, whatever fill() has set.
    printf("  fill=\"none\" />%n");
  }

  /**
   * Draws the string text with bottom-left corner at position
   * (x y).
   */
  public static void text(String text, double x, double y) {
    printf("<text x=\"%f\" y=\"%f\" %n", x, y);
    printf("  font-family=\"%s\" font-size=\"%f\" %n", __fontFamily, __fontSize);
    printf("  fill=\"%s\" fill-opacity=\"%f\" >%n", __fill, __fillOpacity);
    // '&' must be escaped before '<'; in the other order the '&' of "&lt;" would turn into
    // "&amp;lt;". Only these two characters are escaped.
    printf("%s%n", text.replace("&", "&amp;").replace("<", "&lt;"));
    printf("</text>%n");
  }

  //
  // Multi-Vertex Shape
  //

  private static boolean __first_vertex = true;

  /**
   * Marks the beginning of a shape drawn with vertex()
   */
  public static void beginShape() {
    // The d attribute stays open until endShape(), so only vertex() and bezierVertex() may be
    // called in between; any other drawing call would write its markup inside the attribute.
    printf("<path d=\"");
    __first_vertex = true;
  }

  /**
   * Adds a new vertex to the current shape. The path may be closed
   * by endShape() leaving an edge from the current vertex to the
   * path's beginning.
   */
  public static void vertex(double x, double y) {
    // A path must begin with a moveto (M); every later point becomes a straight lineto (L).
    if (__first_vertex) {
      printf("M");
      __first_vertex = false;
    } else {
      printf("L");
    }
    printf("%f,%f ", x, y);
  }

  public static void bezierVertex(double x1, double y1,
                                  double x2, double y2,
                                  double x3, double y3) {
    // The curve starts at the last point written, so at least one vertex() must come first.
    printf("C %f,%f %f,%f %f,%f ", x1, y1, x2, y2, x3, y3);
  }

  /**
   * Marks the end of a shape drawn with beginShape() and vertex().
   * A closed parameter value of true will close the last vertex.
   */
  public static void endShape(boolean close) {
    if (close) {
      // Z adds the closing edge back to the first vertex.
      printf("Z\"%n");
    } else {
      printf("\"%n");
    }
    printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"",
           __stroke, __strokeWeight, __strokeOpacity);
    printf("  fill=\"%s\" fill-opacity=\"%f\" />%n",
           __fill, __fillOpacity);
  }

  //
  // Reusing SVG Vector Graphics
  //

  /**
   * Draws an embedded image. The location of the url is the link  as given by
   * e.g <A xlink:href="url">.. similar to &lt;a href="url"&gt;
   */
  public static void image(String href, double x, double y, double w, double h) {
    printf("<image x=\"%f\" y=\"%f\" width=\"%f\" height=\"%f\"", x, y, w, h);
    printf(" xlink:href=\"%s\" />%n", href);
  }

  /**
   * Draws the SVG symbol referenced by href to the rectangle defined by top left corner
   * (x y) and width w and heigth h.
   */
  public static void use(String href, double x, double y, double w, double h) {
    // The wrapper group carries the current stroke and fill so the referenced symbol can inherit
    // them; it is closed at once and never counts toward __gDepth.
    printf("<g style=\"stroke:%s;stroke-width:%f;stroke-opacity:%f", __stroke, __strokeWeight, __strokeOpacity);
    printf(";fill:%s;fill-opacity:%f\">%n", __fill, __fillOpacity);
    printf("<use x=\"%f\" y=\"%f\" width=\"%f\" height=\"%f\"", x, y, w, h);
    printf(" xlink:href=\"%s\" />%n", href);
    printf("</g>%n");
  }

  //
  // Clutter - guide bars
  //

  /**
   * Paints an upper bar with height h into the SVG document.
   * Useful to cover upper ink bleed of, for example, stamp paper.
   */
  public static void upperBar(double h) {
    // The bar ends at y = 28.5 and extends h upward; it spans the constant WIDTH, not the width
    // passed to setPageSize().
    rect(0, 28.5-h, WIDTH, h);
  }

  /**
   * Paints a lower bar with height h into the SVG document.
   * Useful to cover lower ink bleed of, for example, stamp paper.
   */
  public static void lowerBar(double h) {
    // The bar starts at y = 181.5 and extends h downward.
    rect(0, 181.5, WIDTH, h);
  }

  /**
   * Paints upper and lower bars with height h into the SVG document.
   * Useful to cover ink bleed of, for example, stamp paper.
   */
  public static void guideBars(double h) {
    upperBar(h);
    lowerBar(h);
  }

  /**
   * Paints line rulers at the left and right of the 28.5-181.5mm stamp zone.
   */
  public static void rulers() {
    double savedWeight = __strokeWeight;
    strokeWeight(0.2); // very fine line
    String savedStroke = __stroke; 
    stroke(bw1(0));
    // Ticks 20 mm long at both side edges of the 297 mm page mark the zone borders at y = 28.5 and
    // y = 181.5.
    line(  0, 28.5,  20, 28.5);
    line(277, 28.5, 297, 28.5);
    line(  0,181.5,  20,181.5);
    line(277,181.5, 297,181.5);
    // Restored directly rather than through stroke(), because stroke(int) cannot bring back a
    // "none" stroke.
    __stroke = savedStroke;
    strokeWeight(savedWeight);
  }

  //
  // Colors and Color Conversion (Helper Routines)
  //

  /**
   * Returns an integer of type 0xRRGGBB built from
   * RGB component values in the range [0..255].
   */
  public static int rgb255(double r, double g, double b) {
   // Each component is truncated toward zero, then clamped to 0..255; e.g. (255, 128, 0) gives
   // 0xFF8000.
   return bound255((int)r) * 65536 +
          bound255((int)g) * 256 +
          bound255((int)b);
  }

  /**
   * Returns an integer of type 0xRRGGBB built from
   * RGB component values in the range [0..1].
   */
  public static int rgb1(double r, double g, double b) {
    // Scales to 0..255 before truncation, so 0.5 gives 127 (0x7F), not 128.
    return rgb255(r * 255, g * 255, b * 255);
  }

  /**
   * Returns an integer of type 0xRRGGBB built from
   * RGB component values in the range [0..100].
   */
  public static int rgb100(double r, double g, double b) {
    // 50 becomes 127.5 and truncates to 127.
    return rgb255(r * 255 / 100, g * 255 / 100, b * 255 / 100);
  }

  /**
   * Converts HSB (hue, saturation, brightness) values to RGB.
   * @param hue in the range [0..1] where 0=red, 1/3=green, 2/3=blue, etc.
   * @param saturation in the range [0..1] where 0=gray, 1/2=pastel, 1=pure hue
   * @param brightness in the range [0..1] where 0=black, 1/2=intense, 1=white-ish
   */
  public static int hsb1(double hue, double saturation, double brightness) {
    double r = 0, g = 0, b = 0;

    // Hue is wrapped into [0, 360): 1.0 becomes 0 (red) and -0.25 becomes 270.
    double degree = hue * 360;
    while (degree >= 360) degree -= 360;
    while (degree <    0) degree += 360;
    double sat    = bound1(saturation);
    if (sat == 0) { // straight gray, only need to set color to brightness value
      // brightness is not clamped here; rgb1() clamps each component, so 1.5 still yields white.
      r = g = b = brightness;
    } else {
      double bri    = bound1(brightness);
      // The cast applies to degree before dividing, so this is integer division; degree lies in
      // [0, 360), so sector is 0..5, e.g. 359.9 gives 5.
      int    sector = (int) degree / 60;
      // f is the position inside the 60-degree sector; e.g. hue 0.5, saturation 1, brightness 1
      // gives degree 180, sector 3, f = 0, so r = p = 0, g = q = 1, b = 1, i.e. 0x00FFFF.
      double f = (degree / 60.0) - sector;
      double p = bri * (1 - sat);
      double q = bri * (1 - f * sat);
      double t = bri * (1 - (1 - f) * sat);
      switch (sector) {
        case 0: r = bri; g = t;   b = p;   break;
        case 1: r = q;   g = bri; b = p;   break;
        case 2: r = p;   g = bri; b = t;   break;
        case 3: r = p;   g = q;   b = bri; break;
        case 4: r = t;   g = p;   b = bri; break;
        case 5: r = bri; g = p;   b = q;   break;
      }
    }

    return rgb1(r, g, b);
  }

  /**
   * Converts HSB (hue, saturation, brightness) values to RGB
   * All values are in the range [0..100]
   * where 0 means 0% and 100 means 100%.
   * Returns the color as a 24-bit number in the format 0xRRGGBB.
   */
  public static int hsb100(double hue, double saturation, double brightness) {
    return hsb1(hue / 100, saturation / 100, brightness / 100);
  }

  /**
   * Converts HSB (hue, saturation, brightness) values to RGB
   * @param hue in the range [0..360] where 0=red, 120=green, 240=blue, etc.
   * @param saturation in the range [0..100] where 0=gray, 50=pastel, 100=pure hue
   * @param brightness in the range [0..100] where 0=black, 50=intense, 100=white-ish
   */
  public static int hsb360(double hue, double saturation, double brightness) {
    // For example, hsb360(120, 100, 100) maps to hsb1(1/3, 1, 1), pure green 0x00FF00.
    return hsb1(hue / 360, saturation / 100, brightness / 100);
  }

  /**
   * Converts HSB (hue, saturation, brightness) values to RGB.
   * All parameters in the range [0..255] where 255 means 100%.
   * Returns the color as a 24-bit number in the format 0xRRGGBB.
   */
  public static int hsb255(double hue, double saturation, double brightness) {
    // A hue of 255 maps to 1.0, which wraps back to red.
    return hsb1(hue / 255, saturation / 255, brightness / 255);
  }

  /**
   * Returns an integer of type 0xRRGGBB built from
   * gray component value in the range [0..255].
   */
  public static int bw255(double gray) {
    return rgb255(gray, gray, gray);
  }

  /**
   * Returns an integer of type 0xRRGGBB built from
   * gray component value in the range [0..100].
   */
  public static int bw100(double gray) {
    return bw255(gray * 255 / 100);
  }

  /**
   * Returns an integer of type 0xRRGGBB built from
   * gray component value in the range [0..1].
   */
  public static int bw1(double gray) {
    // bw1(0) is black 0x000000 and bw1(1) is white 0xFFFFFF.
    return bw255(gray * 255);
  }

  //
  // Recurring SVG Defs
  //

  /**
   * A simple smile.
   */
  public static void smilieSymbol1(String id) {
    genericSmilieSymbol(id,
    "<path style=\"fill:none\" d=\"M 1127,3590 L 1293,3672 1462,3743 1632,3803 1804,3852 1977,3890 2151,3918 2325,3934 2500,3940 2675,3934 2849,3918 3023,3890 3196,3852 3368,3803 3538,3743 3707,3672 3873,3590\"/>");
  }

  /**
   * A emotionless smile.
   */
  public static void smilieSymbol2(String id) {
    genericSmilieSymbol(id,
    "<line x1=\"1127\" y1=\"4000\" x2=\"3873\" y2=\"4000\" />");
  }

  /**
   * A really sad smile.
   */
  public static void smilieSymbol3(String id) {
    genericSmilieSymbol(id,
    "<path style=\"fill:none\" d=\"M 1127,4056 L 1293,3974 1462,3903 1632,3843 1804,3794 1977,3756 2151,3728 2325,3712 2500,3707 2675,3712 2849,3728 3023,3756 3196,3794 3368,3843 3538,3903 3707,3974 3873,4056\"/>");
  }

  private static void genericSmilieSymbol(String id, String body) {
    printf("<symbol viewBox=\"0 0 5000 5000\" preserveAspectRatio=\"xMidYMid\" id=\"%s\">%n", id);
    printf("<path d=\"M 2500,0 L 2762,13 3014,49 3257,109 3488,191 3708,294 3914,417 4105,559 4281,719 4441,895 4583,1086 4706,1292 4809,1512 4891,1743 4951,1986 4987,2238 5000,2500 4987,2762 4951,3014 4891,3257 4809,3488 4706,3708 4583,3914 4441,4105 4281,4281 4105,4441 3914,4583 3708,4706 3488,4809 3257,4891 3014,4951 2762,4987 2500,5000 2238,4987 1986,4951 1743,4891 1512,4809 1292,4706 1086,4583 895,4441 719,4281 559,4105 417,3914 294,3708 191,3488 109,3257 49,3014 13,2762 0,2500 13,2238 49,1986 109,1743 191,1512 294,1292 417,1086 559,895 719,719 895,559 1086,417 1292,294 1512,191 1743,109 1986,49 2238,13 2500,0 Z\"/>%n");
    printf("<g style=\"stroke:none;fill:black\">%n");
    printf("<path d=\"M 1690,1469 L 1718,1470 1745,1474 1771,1481 1796,1490 1820,1501 1842,1514 1863,1529 1882,1547 1899,1565 1914,1586 1927,1608 1938,1632 1947,1657 1954,1683 1958,1710 1959,1738 1958,1766 1954,1793 1947,1819 1938,1844 1927,1868 1914,1890 1899,1911 1882,1930 1863,1947 1842,1962 1820,1975 1796,1986 1771,1995 1745,2002 1718,2006 1690,2007 1662,2006 1635,2002 1609,1995 1584,1986 1560,1975 1538,1962 1517,1947 1499,1930 1481,1911 1466,1890 1453,1868 1442,1844 1433,1819 1426,1793 1422,1766 1421,1738 1422,1710 1426,1683 1433,1657 1442,1632 1453,1608 1466,1586 1481,1565 1499,1547 1517,1529 1538,1514 1560,1501 1584,1490 1609,1481 1635,1474 1662,1470 1690,1469 Z\"/>%n");
    printf("</g>%n");
    printf("<g style=\"stroke:none;fill:black\">%n");
    printf("<path d=\"M 3308,1469 L 3336,1470 3363,1474 3389,1481 3414,1490 3438,1501 3460,1514 3481,1529 3500,1547 3517,1565 3532,1586 3545,1608 3556,1632 3565,1657 3572,1683 3576,1710 3577,1738 3576,1766 3572,1793 3565,1819 3556,1844 3545,1868 3532,1890 3517,1911 3500,1930 3481,1947 3460,1962 3438,1975 3414,1986 3389,1995 3363,2002 3336,2006 3308,2007 3280,2006 3253,2002 3227,1995 3202,1986 3178,1975 3156,1962 3135,1947 3117,1930 3099,1911 3084,1890 3071,1868 3060,1844 3051,1819 3044,1793 3040,1766 3039,1738 3040,1710 3044,1683 3051,1657 3060,1632 3071,1608 3084,1586 3099,1565 3117,1547 3135,1529 3156,1514 3178,1501 3202,1490 3227,1481 3253,1474 3280,1470 3308,1469 Z\"/>%n");
    printf("</g>%n");
    printf("<g style=\"stroke:black;stroke-width:200;fill:none\">%n");
    // body is written as raw markup inside a group stroked 200 units wide, within the symbol's
    // 5000 by 5000 viewBox.
    printf("%s%n", body);
    printf("</g>%n");
    printf("</symbol>%n");
  }

  public static void flowerSymbol(String id) {
    printf("<symbol viewBox=\"0 0 5000 5000\" preserveAspectRatio=\"xMidYMid\" id=\"%s\">%n", id);
    printf("<path d=\"M 4505,2553 L 4505,2516 4463,2516 4428,2516 4385,2478 4428,2478 4463,2478 4505,2478 4505,2441 4795,2215 4965,1915 5001,1577 4838,1239 4633,976 4300,826 3925,826 3557,938 3515,938 3515,976 3473,976 3473,1013 3473,976 3473,938 3473,938 3473,901 3388,600 3267,375 3062,187 2815,37 2525,0 2192,37 1945,187 1733,375 1612,600 1570,901 1570,938 1570,938 1570,976 1570,1013 1527,976 1485,976 1450,938 1450,938 1075,826 700,826 367,976 162,1239 0,1577 42,1915 205,2215 495,2441 495,2478 537,2478 580,2478 622,2478 580,2516 537,2516 495,2516 495,2553 205,2779 42,3085 0,3386 162,3724 367,3987 700,4137 1075,4174 1450,4062 1450,4024 1485,4024 1527,4024 1570,3987 1570,4024 1570,4062 1570,4062 1570,4099 1612,4400 1733,4625 1945,4813 2192,4963 2525,5001 2815,4963 3062,4813 3267,4625 3388,4400 3473,4099 3473,4062 3473,4062 3473,4024 3473,3987 3473,4024 3515,4024 3515,4024 3557,4062 3925,4174 4300,4137 4633,3987 4838,3724 5001,3386 4965,3085 4795,2779 4505,2553 4505,2553 Z M 2525,1577 L 2192,1614 1902,1765 1655,1952 1527,2215 1485,2516 1527,2779 1655,3048 1902,3235 2192,3386 2525,3423 2815,3386 3098,3235 3352,3048 3473,2779 3557,2516 3473,2215 3352,1952 3098,1765 2815,1614 2525,1577 2525,1577 Z\"/>%n");
    printf("</symbol>%n");
  }

  public static void heartSymbol(String id) {
    printf("<symbol viewBox=\"0 0 5000 5000\" preserveAspectRatio=\"xMidYMid\" id=\"%s\">%n", id);
    printf("<path d=\"M 2498,5000 L 74,1594 16,1397 11,1373 8,1349 5,1325 3,1300 1,1251 0,1201 2,1154 7,1106 14,1058 23,1011 34,965 48,919 63,874 81,829 101,785 122,741 146,699 171,657 198,616 227,575 257,536 289,498 323,461 358,425 395,390 433,357 473,324 513,293 555,263 598,234 642,207 688,181 734,157 782,135 830,114 879,95 929,77 980,61 1032,46 1084,34 1137,23 1190,15 1244,8 1298,4 1353,1 1408,0 1464,2 1519,6 1575,12 1630,20 1687,31 1743,44 1799,59 1854,77 1911,98 1967,121 2022,147 2075,175 2131,206 2187,240 2240,276 2292,315 2345,359 2397,406 2499,502 2706,315 2730,294 2756,275 2782,256 2809,239 2865,206 2922,175 2951,161 2984,147 3054,122 3086,110 3113,98 3124,93 3133,87 3137,85 3140,82 3142,80 3144,77 3199,59 3254,44 3310,31 3367,20 3422,12 3478,6 3534,2 3590,0 3644,1 3699,4 3753,8 3807,15 3860,23 3913,34 3965,46 4017,61 4068,77 4118,94 4167,114 4215,135 4262,157 4309,181 4354,207 4399,234 4442,263 4484,293 4524,324 4564,357 4602,390 4638,425 4674,461 4708,498 4740,536 4770,575 4799,616 4826,657 4851,698 4875,741 4896,784 4916,829 4934,873 4950,918 4963,964 4974,1011 4983,1058 4990,1106 4995,1153 4997,1201 4997,1250 4994,1300 4989,1349 4981,1397 4976,1422 4970,1447 4955,1496 4923,1594 2499,5001 2498,5000 Z\"/>%n");
    printf("</symbol>%n");
  }

  //
  // Constants
  //

  public static final int    WIDTH       = 297; // SVG page width [mm]
  public static final int    HEIGHT      = 210; // SVG page height   [mm]
  public static final double PI          = Math.PI;

  //
  // Trigonometry in degrees
  //

  /** Cosine of an angle in degrees. */
  public static double cos360(double degrees) { return Math.cos(radians(degrees)); }
  /** Sine   of an angle in degrees. */
  public static double sin360(double degrees) { return Math.sin(radians(degrees)); }

  //
  // Turtle Graphics
  //
  private static double __turtleX = WIDTH / 2.0;                        // middle of SVG page width
  /**
   * 28.5 + 153 / 2 = 105, the same value as HEIGHT / 2.
   */
  private static double __turtleY = 28.5 + ((181.5 - 28.5) / 2);        // middle of SVG stamp area
  private static double __turtleHeading = 0.0;                          // heading in degrees
  private static final int UP = 0;
  private static final int CLEAN = 1;
  private static final int DIRTY = 2;
  private static int __turtlePen     = CLEAN;

  /** Pen goes up. Subsequent forward() calls only move the turtle. */
  public static void penUp() {
    if (__turtlePen == DIRTY);
    __turtlePen = UP;
  }

  /** Lifts the pen, closes all open groups and ends the SVG document. */
  public static void finish() {
    penUp();
    // Open groups are closed before </svg> so the document stays well-formed XML.
    resetMatrix();
    printf("</svg>\n");
  }

  /** Pen goes down. Subsequent forward() calls now draw. */
  public static void penDown() {
    if (__turtlePen == UP)
      __turtlePen = CLEAN;
  }

  /** Moves forward by distance in the current turtle heading. */
  public static void forward(double distance) {
    // Heading 0 points right and 90 points down the page; e.g. heading 90 and forward(10) from
    // (148.5, 105) reach (148.5, 115), with dx only approximately zero.
    double dx = distance * cos360(__turtleHeading);
    double dy = distance * sin360(__turtleHeading);
    // A clean pen turns dirty on its first move; with the pen up nothing is drawn and only the
    // position changes.
    if (__turtlePen == CLEAN) {
      __turtlePen = DIRTY;
    }
    if (__turtlePen == DIRTY) {
      line(__turtleX, __turtleY, __turtleX + dx, __turtleY + dy);
    }
    __turtleX += dx;
    __turtleY += dy;
  }

  /**
   * Change turtle's heading by angle relative to the current turtle heading. To turn left
   * use -90 and turn right with 90.
   */
  public static void turn(double angle) {
    __turtleHeading += angle;
  }

  /**
   * Set turtle's heading.
   */
  public static void direction(double angle) {
    __turtleHeading = angle;
  }

  /** Relocate turtle without drawing. */
  public static void go(double x, double y) {
    if (__turtleX != x || __turtleY != y) {
      // penUp() followed by penDown() leaves a dirty pen clean; an up or clean pen keeps its
      // state. Nothing changes when the target equals the current position.
      if (__turtlePen == DIRTY) {
        penUp();
        __turtleX = x;
        __turtleY = y;
        penDown();
      } else {
        __turtleX = x;
        __turtleY = y;
      }
    }
  }

  /** Relocate turtle to the center of the DIN A4 stamp area. */
  public static void center() {
    // 2.0 avoids integer division: 297 / 2 would be 148, while 297 / 2.0 is 148.5; the target
    // (148.5, 105) equals the initial turtle position.
    go(WIDTH / 2.0, HEIGHT / 2.0);
  }

  /** Returns current turtle x position (changes due to forward() calls). */
  public static double getX() {
    return __turtleX;
  }

  /** Returns current turtle y position (changes due to forward() calls). */
  public static double getY() {
    return __turtleY;
  }

}
