/*
 * Builds the menu tree from applet parameters. Each Branch reads its own name, and a subtree then
 * scans for numbered child parameters and constructs those children recursively, appending every
 * node to the owning applet's shared branches array. Nodes are identified by dotted addresses such
 * as .2.1. Subtrees and links are numbered separately, so a tree and a link can share an address
 * and are told apart by istree. getChildren rebuilds a node's ordered child names by matching
 * addresses in that array, and show opens a leaf's URL.
 */
import java.net.MalformedURLException;
import java.net.URL;

class Branch {

    // tree structure methods

    private nav2 applet;    // applet which owns this tree
    /**
     * Set only for leaves; it stays null when the link parameter's URL is malformed.
     */
    private URL url;
    /**
     * Counts of direct subtree and link children found by lookforbranches; getChildren sizes its
     * result as their sum.
     */
    private int ntrees;
    private int nlinks;

    String name;          // the name of the link
    String address;       // dotted position in the tree (eg: .1.2)
    boolean istree;       // true for a subtree, false for a link

    // constructor for topmost level tree
    public Branch(nav2 applet) {
        this.applet = applet;
        istree=true;         // == topmost level tree
        address="";
        lookforbranches();
    }

    // constructor for subtrees
    private Branch(nav2 applet,int n,String parentaddress, boolean istree) {

        this.applet = applet;
        this.istree = istree;
        // Appends the 1-based child number, so parent .2 with n=3 gives .2.3; the top level has an
        // empty address, so its children are .1, .2 and so on.
        address=parentaddress+"."+Integer.toString(n);

        if (this.istree) {  // if new branch is a subtree
            name = this.applet.getParameter("addstem"+address);
            lookforbranches();  //   recursively
        } else {             // if new branch is a leaf

            String s =
             applet.getParameter("link"+address);
            // format of parameters: name=absolute URL, or name=relative URL&&
            int t = s.indexOf('=');
            // Example: Docs=docs/index.html&& gives the name Docs and a URL resolved against the
            // page; without && the text after '=' must be a full URL.
            int p = s.indexOf("&&");
            name=s.substring(0,t);
            try {
                if (p!=-1)   // relative URL, resolved against the document base
                   url=new URL(applet.getDocumentBase(),s.substring(t+1,p));
                else         // absolute URL
                    url=new URL(s.substring(t+1));
            } catch (MalformedURLException e) {
                applet.showStatus("URL of "+ name +" is invalid" );
            }
        }
        name = name.trim();
    }

    // adds one element to a resizable array
    private Branch[] add(Branch[] array, Branch element) {

        // Grows by exactly one and copies the whole array on every call, so building n nodes
        // copies on the order of n squared elements.
        Branch[] r = new Branch[array.length+1];
        System.arraycopy(array, 0, r, 0, array.length);
        r[array.length] = element;
        return r;
    }

    // adds a Branch to the tree
    private void addBranch(int n,boolean istree) {
        // The child's constructor runs first and appends its own descendants, so every node is
        // placed in applet.branches after all of its descendants and after its earlier siblings.
        Branch b = new Branch(applet,n,address,istree);
        applet.branches=add(applet.branches,b);
    }

    // method that returns the names of all "children" links of
    // a branch. A branch with 5 leaves and 3 "twigs" or "sub-branches"
    // will return an array of 8 elements. Branches have a "+" prefix,
    // links have no prefix.
    public String[] getChildren() {
        // Relies on the order set by addBranch: siblings appear by ascending number, so one pass
        // with counter i finds .1, .2, ... in turn, and subtrees fill the front slots.
        String[] children = new String[ntrees+nlinks];
        int i=1;
        for (int b=0;b<applet.branches.length;b++)
         if (applet.branches[b].istree)
          if (applet.branches[b].address.equals(address+"."
                                                +Integer.toString(i))) {
            children[i-1]="+"+applet.branches[b].name; // add trees first, => '+'
            i++;
          }
        for (int b=0;b<applet.branches.length;b++)
         if (!applet.branches[b].istree)
          if (applet.branches[b].address.equals(address+"."
                                                +Integer.toString(i-ntrees))) {
            children[i-1]=applet.branches[b].name; // add links last, => ''
            i++;
          }
        return(children);
    }

    // method called by the constructor which looks inside the applet
    // parameters for subtrees and links. This method builds the tree
    // branches by looking for them.
    private void lookforbranches() {
        // scan for branches
        while (applet.getParameter("addstem"+address+"."
                                   +Integer.toString(ntrees+1))!=null) {
            // Numbers must be consecutive, because each scan stops at the first missing index and
            // later ones are never read.
            ntrees++;
            // Subtrees are scanned before links, so all subtree descendants precede the link
            // children in applet.branches.
            addBranch(ntrees,true);
        }
        // scan for links
        while (applet.getParameter("link"+address+"."
                                   +Integer.toString(nlinks+1))!=null) {
            nlinks++;
            addBranch(nlinks,false);
        }
    }

    //  show() displays the URL of leaf in the selected window
    public void show() {
        // Uses the target parameter read in the applet's initiate as the window name.
        applet.getAppletContext().showDocument(url,applet.target);
    }
}
