/*
 * Drives nav2 as a click would, with the browser's part played by one AppletStub/AppletContext
 * stand-in that hands in the parameters and a document base and records showDocument and
 * showStatus calls.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

/**
 * JUnit creates a new instance for each test method, so the parameter map and both recorders start
 * empty in every test, and each test builds its own nav2 through start or site.
 */
public class nav2Test {

    /**
     * Relative link targets are expected to resolve against base plus index.html, so saw.html is
     * recorded as base+"saw.html".
     */
    static final String base="http://localhost/site/";

    /**
     * start adds to this map rather than replacing it, so a test can put extra keys such as
     * labelfont before calling site.
     */
    Map<String,String> params=new HashMap<>();
    ArrayList<String> shown=new ArrayList<>();   // "url target" per showDocument
    /**
     * Holds messages in call order; the malformed-URL test reads index 0 after init and index 1
     * after the popup opens.
     */
    ArrayList<String> status=new ArrayList<>();
    nav2 nav;

    // the host's part: one proxy serves as both AppletStub and AppletContext
    void start(String... kv) {
        // kv alternates keys and values, so n steps by two; an odd count reads past the end and
        // throws ArrayIndexOutOfBoundsException.
        for (int n=0;n<kv.length;n+=2) params.put(kv[n],kv[n+1]);
        nav=new nav2();
        Object host=Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AppletStub.class,AppletContext.class},(p,m,a)->{
                switch (m.getName()) {
                // Unknown keys give null, as a missing applet parameter would.
                case "getParameter": return params.get(a[0]);
                case "getDocumentBase": return new URL(base+"index.html");
                // Returning the proxy itself makes the stub its own context, so showDocument and
                // showStatus calls from nav2 reach the recorders below.
                case "getAppletContext": return p;
                // The one-argument form stores the target as null, which is why assertions read
                // like base+"deep.html null".
                case "showDocument": shown.add(a[0]+" "+(a.length>1?a[1]:null)); return null;
                case "showStatus": status.add((String)a[0]); return null;
                // Every other call yields null; for a method with a primitive return type the
                // proxy would then throw NullPointerException on unboxing.
                default: return null;
                }
            });
        // The stub is set before init so that parameter reads made during init reach the map.
        nav.setStub((AppletStub)host);
        nav.init();
    }

    // the usual page: two levels of subtrees, links under them and at the top
    void site() {
        // Keys name nodes by dotted path: addstem.1.1 is a subtree inside subtree 1, and
        // link.1.1.1 is a link inside that; the top level thus holds +Products, +Help and About.
        start("label","Menu","target","_blank","main","Main=main.html&&",
              "addstem.1","Products","addstem.1.1","Tools","link.1.1.1","Saw=saw.html&&",
              "link.1.1","Hammer=hammer.html&&","addstem.2","Help",
              "link.2.1","Docs=http://example.org/docs","link.1","About=about.html&&");
    }

    /**
     * Fires the action event a click would, with nav.mb as its source and an empty command string.
     */
    void press() { nav.actionPerformed(new ActionEvent(nav.mb,ActionEvent.ACTION_PERFORMED,"")); }

    // selects the entry whose text is item, as a click in the List does
    void pick(String item) {
        // Matches the full displayed text, leading spaces and the + or > mark included, so callers
        // pass strings such as "  +Products".
        int n=Arrays.asList(nav.urllist.getItems()).indexOf(item);
        assertTrue("no entry "+item,n>=0);
        // Selecting before sending the event keeps the List's selection in step with the event, as
        // a real click leaves it.
        nav.urllist.select(n);
        nav.itemStateChanged(new ItemEvent(nav.urllist,ItemEvent.ITEM_STATE_CHANGED,item,ItemEvent.SELECTED));
    }

    String[] items() { return nav.urllist.getItems(); }

    @After
    public void close() { if (nav!=null) nav.stop(); }

    @Test
    public void initShowsTheLabelledButtonAndBuildsTheTree() {
        params.put("labelfont","serif,bold,20");
        site();
        assertEquals("Menu",nav.mb.getLabel());
        assertEquals(new Font("serif",Font.BOLD,20),nav.mb.getFont());
        assertEquals(1,nav.getComponentCount());
        assertArrayEquals(new String[] {"+Products","+Help","About"},nav.branches[0].getChildren());
        assertEquals(8,nav.branches.length);
    }

    @Test
    public void theButtonOpensThePopup() {
        start("label","Menu","title","Site menu","main","Main=main.html&&","listfont","serif,italic,16",
              "bgcolor","ffffe0","text","303090","addstem.1","Products","link.1.1","Saw=saw.html&&",
              "link.1","About=about.html&&","link.2","Contact=contact.html&&");
        press();
        assertTrue(nav.navframe.isShowing());
        assertEquals("Site menu",nav.navframe.getTitle());
        // Each level indents by two spaces, Main stays unindented as the first entry, and closed
        // subtrees carry a + mark.
        assertArrayEquals(new String[] {"Main","  +Products","  About","  Contact"},items());
        assertEquals(new Font("serif",Font.ITALIC,16),nav.urllist.getFont());
        // bgcolor and text are read as hex RGB, here 0xffffe0 and 0x303090.
        assertEquals(new Color(0xffffe0),nav.urllist.getBackground());
        assertEquals(new Color(0x303090),nav.urllist.getForeground());
    }

    @Test
    public void subtreesExpandAndCollapseAtAnyDepth() {
        start("label","Menu","main","Main=main.html&&","addstem.1","A","addstem.1.1","B",
              "addstem.1.1.1","C","link.1.1.1.1","D=d.html&&","link.1.1.1","E=e.html&&",
              "addstem.2","F g","link.2.1","G=g.html&&","link.1","H=h.html&&");
        press();
        pick("  +A");
        // Opening A turns its mark to > and inserts its children one level deeper, still closed.
        assertArrayEquals(new String[] {"Main","  >A","    +B","  +F g","  H"},items());
        pick("    +B");
        pick("      +C");
        assertArrayEquals(new String[] {"Main","  >A","    >B","      >C","        D","      E",
                                        "  +F g","  H"},items());
        pick("  +F g");
        pick("    >B");   // closes C with it, keeps F g
        assertArrayEquals(new String[] {"Main","  >A","    +B","  >F g","    G","  H"},items());
        pick("    +B");
        // Reopening B shows C closed again, so collapsing B earlier did not leave C open
        // underneath.
        assertArrayEquals(new String[] {"Main","  >A","    >B","      +C","      E","  >F g","    G",
                                        "  H"},items());
        pick("  >A");
        assertArrayEquals(new String[] {"Main","  +A","  >F g","    G","  H"},items());

        // names with spaces: only the leading spaces tell the depth
        nav.stop();
        params.clear();
        start("label","Menu","main","Home=index.html&&","addstem.1","A B","addstem.1.1","C D",
              "link.1.1.1","deep one=deep.html&&","link.1.1","x y=xy.html&&",
              "addstem.2","Second tree","link.2.1","s one=s1.html&&","link.1","About us=about.html&&");
        press();
        pick("  +A B");
        pick("    +C D");
        assertArrayEquals(new String[] {"Home","  >A B","    >C D","      deep one","    x y",
                                        "  +Second tree","  About us"},items());
        pick("  +Second tree");
        pick("      deep one");
        pick("    x y");
        pick("    s one");
        // No target parameter is given here, so each link is recorded with a null target.
        assertEquals(List.of(base+"deep.html null",base+"xy.html null",base+"s1.html null"),shown);
        pick("  >A B");
        assertArrayEquals(new String[] {"Home","  +A B","  >Second tree","    s one","  About us"},items());
    }

    @Test
    public void aLinkOpensInTheTargetWindowOnce() {
        site();
        press();
        pick("  +Products");
        pick("    Hammer");
        pick("    Hammer");   // already open: not loaded again
        pick("  +Help");
        pick("    Docs");
        // The absolute URL passes through unchanged, while hammer.html resolves against the
        // document base.
        assertEquals(List.of(base+"hammer.html _blank","http://example.org/docs _blank"),shown);
    }

    @Test
    public void theFirstEntryOpensMain() {
        site();
        press();
        // The unindented first entry, taken from the main parameter, opens in the target window
        // like any link.
        pick("Main");
        assertEquals(List.of(base+"main.html _blank"),shown);
    }

    @Test
    public void closeButtonCloseBoxAndStopCloseTheMenu() {
        site();
        press();
        // Only the source differs from press(), and the assertion expects the popup hidden
        // afterwards.
        nav.actionPerformed(new ActionEvent(nav.cb,ActionEvent.ACTION_PERFORMED,""));
        assertFalse(nav.navframe.isShowing());
        press();
        nav.windowClosing(new WindowEvent(nav.navframe,WindowEvent.WINDOW_CLOSING));
        assertFalse(nav.navframe.isShowing());
        press();
        // The popup must reopen after each way of closing it.
        assertTrue(nav.navframe.isShowing());
        nav.stop();
        assertFalse(nav.navframe.isShowing());
    }

    @Test
    public void malformedUrlsAreReportedInTheStatus() {
        start("label","Menu","main","Main=nowhere:main","link.1","Bad=htp//x");
        // Only Bad is reported during init; Main is reported only once the button is pressed, as
        // the second message shows.
        assertEquals(List.of("URL of Bad is invalid"),status);
        press();
        // startsWith lets the Main message carry further text after the fixed part.
        assertTrue(status.get(1).startsWith("URL of Main is invalid"));
    }

    @Test
    public void fontStylesFollowTheWordAfterTheFirstComma() {
        // getFont needs no stub, so a bare instance suffices.
        nav=new nav2();
        assertEquals(new Font("serif",Font.BOLD,12),nav.getFont("serif,bold,12"));
        // Style words are matched regardless of case, and a word containing both bold and italic
        // yields Font.BOLD|Font.ITALIC, which is 3.
        assertEquals(new Font("serif",Font.BOLD|Font.ITALIC,12),nav.getFont("serif,BoldItalic,12"));
        assertEquals(new Font("serif",Font.ITALIC,12),nav.getFont("serif,italic,12"));
        assertEquals(new Font("serif",Font.PLAIN,12),nav.getFont("serif,plain,12"));
    }
}
