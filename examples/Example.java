import static util.SVGUtil.*;

/** Draws one page of stamp paper with SVGUtil; run it as the README says. */
public class Example {

  /**
   * Every setting below is static and carries into each later shape until it is set again.
   */
  public static void main(String[] args) {
    start();
    rulers();
    noStroke();
    fill(bw100(90));
    guideBars(5);

    // a row of circles through the colour wheel, then a half-transparent box
    stroke(rgb255(0, 0, 0));
    strokeWeight(0.2);
    for (int i = 0; i < 6; i++) {
      fill(hsb360(i * 60, 80, 90));
      ellipse(40 + i * 20, 60, 15, 15);
    }
    fill(rgb100(20, 40, 60));
    fillOpacity(0.5);
    rect(30, 80, 110, 30);
    // Puts opacity back to full so the half-transparent fill does not carry into the heart and the
    // text.
    fillOpacity(1);

    // a symbol, defined once and placed twice
    heartSymbol("heart");
    // Each use is written with the current stroke and fill, so the colour must be set before
    // placing the symbol.
    fill(rgb1(0.9, 0.1, 0.2));
    use("#heart", 180, 45, 40, 40);
    use("#heart", 230, 55, 20, 20);

    // a turtle spiral
    go(200, 130);
    direction(0);
    penDown();
    for (int i = 1; i <= 16; i++) {
      forward(i * 2);
      turn(90);
    }
    penUp();

    fill(bw1(0));
    textFont("Helvetica", 8);
    text("Drawn with SVGUtil", 30, 170);
    finish();
  }
}
