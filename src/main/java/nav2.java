/*
 * Places one button on the page; the first press builds a popup window holding an AWT List of the
 * menu tree, with the Main link first and each nested entry indented two spaces per level. Entries
 * starting with '+' are closed subtrees, '>' open ones, and the rest are links. Selecting a
 * subtree rebuilds the whole List with its children inserted or removed. Selecting a link recovers
 * its dotted address from the indentation through getAddress and asks the matching Branch to open
 * it. The tree is built once in init; the window, fonts, colours and Main URL are set up lazily by
 * initiate.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class nav2 extends Applet 
                  implements ActionListener,WindowListener,ItemListener {

    /**
     * mb opens the menu and cb closes it; cb also marks that initiate has run, since it stays null
     * until then.
     */
    Button mb;
    Frame navframe;
    List urllist;
    Button cb;
    String target;
    String title;
    Font font;
    Color bgc,txt;
    /**
     * Null when the main parameter holds a malformed URL.
     */
    URL Main;
    public Branch[] branches; // all elements of entire family of trees and twigs and branches and links...
    /**
     * Index of the link entry last opened, or -1; it stops a repeated selection of the same entry
     * from reloading it, and it is reset whenever indexes may shift.
     */
    int last;

    /**
     * Wires the current urllist into the frame; this must run again after each rebuild because
     * itemStateChanged replaces urllist with a new List and empties the frame.
     */
    void addlist() {
        urllist.addItemListener(this);
        if (font!=null) urllist.setFont(font);
        if (bgc!=null) urllist.setBackground(bgc);
        if (txt!=null) urllist.setForeground(txt);
        navframe.add("South",cb);
        navframe.add("Center",urllist);
    }

    // method called when the main menu button on the HTML page is pressed
    public final void actionPerformed(ActionEvent e) {
        Object o=e.getSource();
        if (o.equals(mb)) {    // pressed main button:
            last=-1;           //   initialize last selected item
            if (cb==null) initiate(); // if first time -> need to create links menu
            if (navframe.isShowing())
                navframe.dispose();   // close it if already open
            urllist.deselect(urllist.getSelectedIndex()); // deselect any previous choice
            navframe.pack(); // re-layout its content after change around
            navframe.show();   // and display menu on screen
        } else if (o.equals(cb))        // if pressed close button (cb)
            navframe.dispose();         //   dispose of menu on screen
    }

    // method that returns hierarchical address+position (eg: .1.2.3)
    // of link or twig in tree
    final String getAddress(int i, int level, boolean link) {
        // Walks upward from item i. Each outer pass counts same-kind siblings at one depth until
        // it meets a shallower item (the parent) or the top, prepends that count, then restarts
        // just above the parent with l=1 so the parent itself is counted. Links are counted only
        // at the selected item's own depth (k==level*2-1) when link is true; ancestors are always
        // counted as subtrees.
        String address = "";
        for (int n=i;n>-1;n--) {
            int l=0;
            if (n<i) l++;
            // j is 2d-1 for an entry indented d levels where d is at most level, and level*2 for
            // deeper entries; so an equal k marks a sibling, a larger k a nested item to skip, and
            // a smaller k the parent.
            int j=indent(urllist.getItem(n+l),level);
            boolean foundparent=false;
            for (;n>-1;n--) {
                String s=urllist.getItem(n);
                String s1=s.trim();
                int k=indent(s,level);
                if (k<j) { foundparent=true; break; }
                if (k!=j) continue;
                if (link&&k==level*2-1) {
                    if (s1.charAt(0)!='>'&&s1.charAt(0)!='+') l++;
                } else if (s1.charAt(0)=='>'||s1.charAt(0)=='+') l++;
            }
            // Example: with Main, '  >A', '    B' and B selected (i=2, level 2, link true), the
            // first pass counts B as link 1 and stops at A, giving .1; the next pass counts A as
            // tree 1 and stops at Main, giving .1.1.
            if (foundparent||n==-1)
                address = "."+Integer.toString(l)+address;
        }
        return address;
    }

    // column of an entry's last leading space, at most level*2 (-1 for none);
    // spaces inside its name do not count
    final int indent(String s, int level) {
        int c=0;
        while (c<=level*2&&c<s.length()&&s.charAt(c)==' ') c++;
        return c-1;
    }

    // method called by init() and initiate()
    final Font getFont(String str) {    // example: <param name=listfont value="helvetica,plain,14">
        // The letter after the first comma picks the style. A 'b' style word more than five
        // letters long (m-n>6), such as bolditalic, gives bold italic, while bold gives m-n=5 and
        // so plain bold; any other letter gives plain.
        int n=str.indexOf(',');
        int m=str.lastIndexOf(',');
        int s=Font.PLAIN;
        switch (str.toLowerCase().charAt(n+1)) {
        case 'b': if (m-n>6) s=Font.BOLD|Font.ITALIC; else s=Font.BOLD; break;
        case 'i': s=Font.ITALIC; break;
        }
        return new Font(str.substring(0,n),s,Integer.parseInt(str.substring(m+1)));
    }

    // entry point when applet launched - creates the main button,
    // sizes and fits it into the HTML page, and creates the first branch.
    public final void init() {
        setLayout(new GridLayout(1,1,0,0));     // no gaps or borders
        mb=new Button(getParameter("label")); // get main button label from HTML page
        if (getParameter("labelfont")!=null)
            mb.setFont(getFont(getParameter("labelfont")));
        mb.addActionListener(this);
        // Slot 0 is left empty for the root while its constructor appends every descendant after
        // it; the root is stored there afterwards, so branches[0] is always the top level.
        branches=new Branch[1];
        Branch branch = new Branch(this);
        branches[0]=branch;
        add(mb);
    }

    // called when menu button on page first pressed
    final void initiate () {

        System.out.println(" nav2 \n \u00a9 Pat Example, Jan 2000");

        target = getParameter("target");          // _blank, _new etc
        title = getParameter("title");   // title of popup window

        String p=getParameter("main");  // URL of main html/htm link
                                        // eg.  <param name=main value="Main=main.html&&">
        int t=p.indexOf('=');
        // Same name=URL or name=URL&& format as the link parameters; the part before '=' becomes
        // the label of the first List entry.
        int q=p.indexOf("&&");
        String s=p.substring(0,t);
        try {
            if (q!=-1)
                Main=new URL(getDocumentBase(),p.substring(t+1,q));
            else
                Main=new URL(p.substring(t+1));
        } catch (MalformedURLException e) {
            showStatus("URL of "+s+" is invalid.");
        }

        if (getParameter("listfont")!=null)
        // eg. <param name=listfont value="serif,italic,24">
            font=getFont(getParameter("listfont"));
        if (getParameter("bgcolor")!=null)
        // eg. <param name=bgcolor value="ffffff">
            bgc=new Color(Integer.parseInt(getParameter("bgcolor"),16));
        if (getParameter("text")!=null)
        // eg. <param name=text value="303090">
            txt=new Color(Integer.parseInt(getParameter("text"),16));
            
        // Creating cb here is what stops actionPerformed from calling initiate again.
        cb=new Button("Close");
        cb.addActionListener(this);

        String[] children=branches[0].getChildren();  // make list array from Branch children names
        urllist=new List(children.length+1);

        urllist.add(s);                       // make Main the label of first element

        // Top-level children get two spaces so their depth is 1; getAddress and itemStateChanged
        // derive depth only from this indentation.
        for (int n=0;n<children.length;n++)
            urllist.add("  "+children[n]);   // prefix all elements with two spaces

        navframe = new Frame(title);        // create window frame
        navframe.addWindowListener(this);
        navframe.setResizable(false);
        navframe.setLayout(new BorderLayout());

        addlist();
    }

    public final void itemStateChanged(ItemEvent i) {

        int n=urllist.getSelectedIndex();        // n = index of selected item
        if (n<0) return;                         // nothing selected

        String s=urllist.getItem(n);             // s = List item selected
        int j=0;
        while (s.charAt(j)==' ') j++;            // j = number of leading spaces
        String tabs=s.substring(0,j);
        int level=j/2;                           // level = tab-nesting of selection
        String s1=s.trim();                      // s1 = List text label of selected link

        if (s1.charAt(0)=='+'||s1.charAt(0)=='>') {       // tree selected
            String address = getAddress(n,level,false);  // address of tree selected
            Vector v = new Vector();
            int m=0;
            for (;m<branches.length;m++)                            // m = m'th stored tree
                if (branches[m].istree)
                    if (address.equals(branches[m].address)) break;
            String l[]=urllist.getItems();   // l = copy of current items in List window
            // k ends at the first entry after n with no leading space at column level*2, that is,
            // the next entry not nested under the selection.
            int k=n+1;
            while (k<l.length&&indent(l[k],level)==level*2) k++; // k = index of next tree or link entry
                                                                 //   at the same level as current selection
            for (int p=0;p<n;p++)
                v.addElement(l[p]);                  // copy all of current nav list up to selection to vector v
            // Expanding: '  +A' with children B and +C becomes '  >A', '    B', '    +C';
            // getChildren always prefixes subtrees with '+', so nested subtrees come back closed.
            if (s1.charAt(0)=='+') {                                                // closed branch
                v.addElement(tabs+">"+branches[m].name);                        //   prefix tree name with '>'
                String[] inserts=branches[m].getChildren();
                for (int p=0;p<inserts.length;p++)
                    v.addElement(tabs+"  "+inserts[p]);                        //   insert children of tree branch
                for (int p=n+1;p<l.length;p++) v.addElement(l[p]);         //   copy all rest of original list
            }
            // Collapsing drops every entry from n+1 up to k, including any open subtrees nested
            // inside.
            if (s1.charAt(0)=='>') {                                               // open branch
                v.addElement(tabs+"+"+branches[m].name); // changes '>' to '+'
                for (int p=k;p<l.length;p++) v.addElement(l[p]); //   skip expanded entries, copy rest of list if any
            }
            // A new List is built instead of editing the old one in place, so addlist() must
            // reattach the listener, colours and layout.
            urllist=new List(v.size());     // now replace current List with new one
            Enumeration e=v.elements();     // using v as array (elements()).
            while (e.hasMoreElements()) urllist.add((String)e.nextElement());
            navframe.removeAll();
            addlist();
            navframe.pack();
            navframe.show();
            // Entry indexes may have shifted, so the last-opened link index is cleared.
            last=-1;
        } else                                  // link selected
            if ( n!=last )                     // if not already open link
                if ( n==0) {                        //   if user selected Main
                    // Index 0 is always the Main entry, opened from the URL read in initiate.
                    getAppletContext().showDocument(Main, target);    //     display mainpage
                    last=n;                                            //     last selection is this
                } else {
                    // With link true, getAddress counts only non-tree siblings at this depth,
                    // matching the separate link numbering in Branch.
                    String address = getAddress(n,level,true);
                    for (int m=0;m<branches.length;m++)
                        if (!branches[m].istree)
                            if (address.equals(branches[m].address)) {
                                branches[m].show();
                                last=n;
                                break;
                            }
                }
    }

    public final void stop() {   // called by browser/applet viewer when applet ends
        // navframe is null if the menu was never opened.
        if (navframe!=null && navframe.isShowing())
            navframe.dispose();
    }

    // Window event listening
    public final void windowClosing(WindowEvent e) { navframe.dispose();   }
    /**
     * These empty bodies are needed to satisfy WindowListener; only windowClosing acts, by
     * disposing the popup.
     */
    public void windowActivated(WindowEvent e)   {   }
    public void windowClosed(WindowEvent e)      {   }
    public void windowDeactivated(WindowEvent e) {   }
    public void windowDeiconified(WindowEvent e) {   }
    public void windowIconified(WindowEvent e)   {   }
    public void windowOpened(WindowEvent e)      {   }
}
