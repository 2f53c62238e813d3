/*
 * Injects download buttons into Instagram pages shown in a WebView. After each page finishes
 * loading, it builds a JavaScript snippet and evaluates it in the page, and the snippet's buttons
 * hand media URLs to the app through jsInterface.onReceiveImageUrl. The whole step runs only when
 * holder is non-null. The client reaches its screen by casting itself to BrowserWebViewClient; the
 * screen supplies the WebView plus the CSS class names and icon URLs pasted into the script. Story
 * URLs get a one-off script that places a single button by the profile picture, while other pages
 * get one that reruns on scroll and adds a button per post.
 */
package app.instagram.injection

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.CallSuper
import app.ui.handlers.BrowserWebViewClient
import app.ui.handlers.ScriptResultCallback

/**
 * Abstract base whose only behavior is the page-finished injection. Because onPageFinished casts
 * this to BrowserWebViewClient, a subclass that is not one throws ClassCastException on the first
 * finished page once a holder is set.
 */
abstract class InstagramWebViewClient : WebViewClient() {
    /**
     * Set from outside after construction, and while it stays null every page load is left
     * untouched. This class only checks whether it is null and never reads its injections.
     */
    var holder: InjectionsHolder? = null


    @CallSuper
    override fun onPageFinished(view: WebView, url: String) {
        // Checked before the cast, so a client with no holder never touches the screen.
        if (holder == null)
            return
        // Unchecked cast. The screen's class names and icon URLs are pasted between single quotes
        // in the script without escaping, so none of them may contain a quote; the same screen's
        // WebView later runs the script.
        val handler = (this as BrowserWebViewClient)

        // Story and highlight pages get one download button in the story viewer, other pages one per post
        val isStory = url.contains("https://www.instagram.com/stories/highlights/") || url.contains("https://www.instagram.com/stories/")

        // Story script, run once 200 ms after load, builds a 40x40 button. On click it sends the
        // first video source src under storyVideoClass, else under fallbackStoryVideoClass; only
        // when no video URL was set does it send the src of storyImageClass, else
        // fallbackStoryImageClass. The button goes into the first storyProfileClass element, or
        // else into fallbackProfileClass, which is resized to 40px by 80px. The other script runs
        // 1000 ms after load and again 200 ms after the last scroll, since each scroll clears the
        // pending timer. It also reports via isShowSwitchAccountButton whether a
        // switchAccountClass element exists.
        val photoDownloadJS = if (isStory)
        "(function(){ " +
                "   function downloadLink(imageURL){ " +
                "          jsInterface.onReceiveImageUrl(imageURL); }" +
                " function alterHtml(){ " +
                "           var btn1=document.createElement('IMG');" +
                "           btn1.src='${handler.screen.videoButtonIconUrl}';" +
                "           btn1.addEventListener(\"click\",  function()" +
                "           {" +
                "                   var videoParent=document.getElementsByClassName('${handler.screen.storyVideoClass}');" +
                "                   if (typeof videoParent !== 'undefined' && typeof videoParent[0] !== 'undefined')" +
                "                   {" +
                "                       var videoParent1=videoParent[0].getElementsByTagName('source');" +
                "                       var videoUrl=videoParent1[0].src;" +
                "                       downloadLink(videoUrl);" +
                "                   }else{" +
                "                       var videoParent=document.getElementsByClassName('${handler.screen.fallbackStoryVideoClass}');" +
                "                       if (typeof videoParent !== 'undefined' && typeof videoParent[0] !== 'undefined')" +
                "                       {" +
                "                           var videoParent1=videoParent[0].getElementsByTagName('source');" +
                "                           var videoUrl=videoParent1[0].src;" +
                "                           downloadLink(videoUrl);" +
                "                       }" +
                "                   }" +
                "                   if(typeof videoUrl == 'undefined')" +
                "                   {" +
                "                       var imgParent=document.getElementsByClassName('${handler.screen.storyImageClass}');" +
                "                       if (typeof imgParent !== 'undefined' && typeof imgParent[0] !== 'undefined')" +
                "                       {" +
                "                           var imgUrl=imgParent[0].src;" +
                "                           downloadLink(imgUrl);" +
                "                       }else{" +
                "                           var imgParent=document.getElementsByClassName('${handler.screen.fallbackStoryImageClass}');" +
                "                           if (typeof imgParent !== 'undefined' && typeof imgParent[0] !== 'undefined')" +
                "                           {" +
                "                               var imgUrl=imgParent[0].src;" +
                "                               downloadLink(imgUrl);" +
                "                           }" +
                "                       }" +
                "                   }" +
                "           });" +
                "           var profileImg=document.getElementsByClassName('${handler.screen.storyProfileClass}');" +
                "           if (typeof profileImg !== 'undefined' && typeof profileImg[0] !== 'undefined')" +
                "           {" +
                "               btn1.style='margin:0px 0px 0px 10px;display:block',btn1.width=40,btn1.height=40;" +
                "               if(profileImg[0].lastChild.nodeName=='IMG')" +
                "               {" +
                "                   profileImg[0].lastChild.remove();" +
                "               }" +
                "               profileImg[0].appendChild(btn1);" +
                "          }else{" +
                "               var profileImg=document.getElementsByClassName('${handler.screen.fallbackProfileClass}');" +
                "               if (typeof profileImg !== 'undefined' && typeof profileImg[0] !== 'undefined'){" +
                "                   btn1.style='margin:0px 0px 0px 0px',btn1.width=40,btn1.height=40;" +
                "                   profileImg[0].style.height='80px';" +
                "                   profileImg[0].style.width='40px';" +
                "                   if(profileImg[0].lastChild.nodeName=='IMG')" +
                "                   {" +
                "                       profileImg[0].lastChild.remove();" +
                "                   }" +
                "                   profileImg[0].appendChild(btn1);" +
                "           }" +
                "         }" +
                "     }" +
                " setTimeout(function() { alterHtml(); }, 200); " +
                "   })()"

        else
            "(function(){ " +
                    "   function timerFunction() {" +
                    "       alterHtml();" +
                    "   }" +
                    "   var timerInstance;" +
                    "   window.onscroll = function() {" +
                    "       if (timerInstance != null) {" +
                    "           clearTimeout(timerInstance);" +
                    "       }" +
                    "       timerInstance = setTimeout(timerFunction, 200);" +
                    "   };" +
                    "" +
                    "   function downloadLink(imageURL){ " +
                    "           jsInterface.onReceiveImageUrl(imageURL); }" +
                    "" +
                    "   function alterHtml(){" +
                    "           var isMobileElement =document.getElementsByClassName('${handler.screen.switchAccountClass}');" +
                    "           if (typeof isMobileElement !== 'undefined' && typeof isMobileElement[0] !== 'undefined')" +
                    "           {" +
                    "               jsInterface.isShowSwitchAccountButton(true);" +
                    "           }else{" +
                    "               jsInterface.isShowSwitchAccountButton(false);" +
                    "           }" +
                    "           var profileImg=document.getElementsByClassName('${handler.screen.profileImageClass}');" +
                    "           var btn1=document.createElement('IMG');" +
                    "           btn1.src='${handler.screen.buttonIconUrl}';" +
                    "           btn1.style='margin-left:60%',btn1.width=32,btn1.height=32;" +
                    "           btn1.addEventListener(\"click\",  function()" +
                    "           {" +
                    "                   var imgParent=document.getElementsByClassName('${handler.screen.singleImageClass}');" +
                    "                   if (typeof imgParent !== 'undefined' && typeof imgParent[0] !== 'undefined')" +
                    "                   {" +
                    "                       var imgUrl=imgParent[0].src;" +
                    "                   }" +
                    "                   downloadLink(imgUrl);" +
                    "           });" +
                    "           if (typeof profileImg !== 'undefined' && typeof profileImg[0] !== 'undefined')" +
                    "           {" +
                    "               if(profileImg[0].lastChild.nodeName=='IMG')" +
                    "               {" +
                    "                   profileImg[0].lastChild.remove();" +
                    "               }" +
                    "               profileImg[0].appendChild(btn1);" +
                    "           }" +
                    "       var test=document.getElementsByTagName('article');" +
                    "       var n;" +
                    "       for(n=0;n<test.length;n++)" +
                    "       {" +
                    "           var articleParent=document.getElementsByClassName(test[n].className);" +
                    "           var count=articleParent.length;" +
                    "           var i;" +
                    "           for(i=0;i<count;i++)" +
                    "           {" +
                    "               var saveBtn=articleParent[i].getElementsByClassName('${handler.screen.saveButtonClass}');" +
                    "               if(saveBtn[0].parentNode.lastChild.nodeName=='IMG')" +
                    "               {" +
                    "                   saveBtn[0].parentNode.lastChild.remove();" +
                    "               }" +
                    "               var btn=document.createElement('IMG');" +
                    "               btn.src='${handler.screen.buttonIconUrl}';" +
                    "               btn.style='margin:5px 0px 5px 12px',btn.width=32,btn.height=32;" +
                    "               btn.addEventListener(\"click\",  function(index)" +
                    "               {" +
                    "                   return function()" +
                    "                   {" +
                    "                       var divDots = articleParent[index].getElementsByClassName('_acnb');" +
                    "                       if(divDots.length > 0)" +
                    "                       {" +
                    "                           var j;" +
                    "                           for(j=0;j < divDots.length;j++)" +
                    "                           {" +
                    "                               if (divDots[j].className === '_acnb _acnf')" +
                    "                               {" +
                    "                                   var liParent = articleParent[index].getElementsByClassName('_acaz');" +
                    "                                   var selectedPos;" +
                    "                                   if (j == 0)" +
                    "                                   {" +
                    "                                       selectedPos = 0;" +
                    "                                   }" +
                    "                                   else if (j == divDots.length-1)" +
                    "                                   {" +
                    "                                       selectedPos = liParent.length-1;" +
                    "                                   }" +
                    "                                   else if ((j==2 || j==3|| j==4|| j==5|| j==6) && liParent.length > 3)" +
                    "                                   {" +
                    "                                       selectedPos = 2;" +
                    "                                   }" +
                    "                                   else" +
                    "                                   {" +
                    "                                       selectedPos = 1;" +
                    "                                   }" +
                    "                                   var imgParent = liParent[selectedPos].getElementsByClassName('${handler.screen.postImageClass}');" +
                    "                                   if (typeof imgParent !== 'undefined' && typeof imgParent[0] !== 'undefined')" +
                    "                                   {" +
                    "                                       var url = imgParent[0].src;" +
                    "                                   }" +
                    "                                   else" +
                    "                                   {" +
                    "                                       var videoParent=liParent[selectedPos].getElementsByClassName('${handler.screen.postVideoClass}');" +
                    "                                       var url=videoParent[0].src;" +
                    "                                   }" +
                    "                               }" +
                    "                           }" +
                    "                           downloadLink(url);" +
                    "                       }" +
                    "                       else" +
                    "                       {" +
                    "                           var imgParent=articleParent[index].getElementsByClassName('${handler.screen.postImageClass}');" +
                    "                           if (typeof imgParent !== 'undefined' && typeof imgParent[0] !== 'undefined')" +
                    "                           {" +
                    "                               var imgUrl=imgParent[0].src;" +
                    "                               downloadLink(imgUrl);" +
                    "                           }" +
                    "                           else" +
                    "                           {" +
                    "                               var videoParent=articleParent[index].getElementsByClassName('${handler.screen.postVideoClass}');" +
                    "                               var videoUrl=videoParent[0].src;" +
                    "                               downloadLink(videoUrl);" +
                    "                           }" +
                    "                       }" +
                    "                   }" +
                    "               }(i));" +
                    "               saveBtn[0].parentNode.insertBefore(btn,saveBtn[0].parentNode.lastChild.sibling);" +
                    "           }" +
                    "        }" +
                    "     }" +
                    "     setTimeout(function() { alterHtml(); }, 1000);" +
                    " })()"


        // In the post script, each article gets a 32x32 button placed in its save button's parent.
        // The click handler comes from an immediately called function taking i, because the shared
        // var i would otherwise hold its final value. In carousels, the dot whose class is exactly
        // '_acnb _acnf' picks a rendered slide: the first dot gives 0, the last dot gives the last
        // slide, dots 2 to 6 with more than three slides give 2, and any other dot gives 1. For
        // example, with five dots and four slides, active dot 3 gives slide 2 and dot 4 gives
        // slide 3. Image src is tried before video src.
        handler.screen.webView.evaluateJavascript(photoDownloadJS, ScriptResultCallback(handler))
    }
}
